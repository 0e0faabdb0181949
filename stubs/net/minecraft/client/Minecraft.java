// Stand-in for Minecraft 1.20.1's client: one player whose level mirrors the server level it stands in.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Scoreboard;

public class Minecraft {
    public static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;

    public static Minecraft m_91087_() { return instance; }

    /**
     * Copies state straight from the server objects; the real client receives it over the network.
     */
    public void join(ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_(), new Scoreboard());
        f_91074_ = f_91073_.addFreshEntity(new LocalPlayer(f_91073_, player.m_36316_()));
        f_91074_.setId(player.m_19879_());
        f_91073_.sync(player.m_9236_());
    }

    public void sync(MinecraftServer server) {
        server.players.stream().filter(p -> p.m_20148_().equals(f_91074_.m_20148_())).findFirst().ifPresent(p -> f_91073_.sync(p.m_9236_()));
    }
}
