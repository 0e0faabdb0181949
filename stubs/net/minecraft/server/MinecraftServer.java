// Stand-in for Minecraft 1.20.1: an in-memory server, integrated with the one client when asked.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public final Scoreboard scoreboard = new Scoreboard();
    public final List<ServerPlayer> players = new ArrayList<>();
    public final List<CampfireCookingRecipe> campfireRecipes = new ArrayList<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<TickTask> tasks = new ArrayList<>();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(boolean withClient) {
        Minecraft.instance = withClient ? new Minecraft() : null;
        level(Level.f_46428_);
    }

    public ServerLevel level(ResourceKey<Level> dim) { return levels.computeIfAbsent(dim, d -> new ServerLevel(this, d)); }

    public ServerPlayer login(String name) {
        // Posts no logged-in event here, while Forge's server posts one on login.
        ServerPlayer player = m_129783_().addFreshEntity(new ServerPlayer(this, m_129783_(), new GameProfile(UUID.randomUUID(), name)));
        players.add(player);
        if (Minecraft.instance != null && Minecraft.instance.f_91074_ == null) Minecraft.instance.join(player);
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_9236_().entities.remove(player);
    }

    public void tick() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        // Runs each queued task after the next tick's levels, ignoring its tick number; Minecraft
        // runs tasks between ticks when time allows.
        List<TickTask> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(TickTask::run);
        if (Minecraft.instance != null) Minecraft.instance.sync(this);
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> dim) { return levels.get(dim); }
    public Commands m_129892_() { return commands; }
    public int m_129921_() { return tickCount; }
    public void m_6937_(TickTask task) { tasks.add(task); }
}
