/*
 * Builds a fresh in-memory server for each test: one logged-in player, an optional integrated
 * client, and the mod loaded from server and client TOML written to a new temporary config folder.
 * Helpers cache entity types, spawn hostile mobs on the x axis, run ticks and list the translation
 * keys of a player's messages.
 */
package com.callavex.callavex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** A stand-in server with one player at the origin and the mod loaded, as the tests' host. */
class TestWorld {
    static final String GENERAL = "[\"General Settings / 基礎設定\"]\n";
    static final String MOVEMENT = "[\"Movement Control / 移動控制\"]\n";
    static final String CAMPFIRE = "[\"Campfire Respawn System / 營火設置\"]\n";
    static final String WEAPON = "[\"Weapon / 武器\"]\n";
    private static final Map<String, EntityType<?>> TYPES = new HashMap<>();

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;
    final Path configDir;

    TestWorld(boolean client, String serverToml, String clientToml) throws Exception {
        // activeCombats is static, so clearing it keeps one test's fights out of the next.
        callavex.activeCombats.clear();
        server = new MinecraftServer(client);
        level = server.m_129783_();
        player = server.login("Steve");
        configDir = Files.createTempDirectory("callavex");
        // An empty string leaves that file out.
        if (!serverToml.isEmpty()) Files.writeString(configDir.resolve("callavex-server.toml"), serverToml);
        if (!clientToml.isEmpty()) Files.writeString(configDir.resolve("callavex-client.toml"), clientToml);
        FMLJavaModLoadingContext.load(callavex.class, configDir);
    }

    TestWorld(String serverToml) throws Exception { this(false, serverToml, ""); }

    /**
     * Types are cached by id across worlds, so tags only take effect on an id's first call.
     */
    static EntityType<?> type(String id, String... tags) { return TYPES.computeIfAbsent(id, i -> new EntityType<>(i, tags)); }

    /** A hostile mob of that type standing at (x, 0, 0). */
    Mob mob(String id, double x) {
        Mob mob = level.addFreshEntity(new Monster(type(id), level));
        mob.m_6021_(x, 0, 0);
        return mob;
    }

    void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /**
     * Any message that is not a MutableComponent throws here; literal text yields the text itself.
     */
    static List<String> shown(Player p) { return p.messages.stream().map(m -> ((MutableComponent) m.text()).key()).toList(); }
}
