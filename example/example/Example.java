// Example: plays the host's part on the stand-in server (stubs/) and prints what the player is shown.
package example;

import com.callavex.callavex.callavex;
import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Example {
    /**
     * Builds a one-player world in-process, loads the mod against it, lands one hit on a
     * boss-tagged mob, runs the server for a while and then prints every message the player
     * received, in order.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        MinecraftServer server = new MinecraftServer(true);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = server.login("Steve");
        // The wither's type carries the forge:bosses tag, so any tag check for forge:bosses on it
        // succeeds.
        Mob wither = level.addFreshEntity(new Monster(new EntityType<>("minecraft:wither", "forge:bosses"), level));
        wither.m_6021_(6, 0, 0);
        // Loads the mod with run/config as its config folder, after the world, player and wither
        // already exist.
        FMLJavaModLoadingContext.load(callavex.class, Path.of("run", "config"));

        player.attack(wither);
        // 60 server ticks, three seconds of game time at 20 ticks a second, let the mod's per-tick
        // logic run.
        for (int tick = 0; tick < 60; tick++) server.tick();
        for (Player.Message shown : player.messages) {
            // Action bar messages are marked so they can be told apart from chat.
            System.out.println("Steve is shown" + (shown.actionBar() ? " (action bar): " : ": ") + shown.text().getString());
        }
    }
}
