// Stand-in for Forge 47.4.
package net.minecraftforge.network;

import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    /**
     * Holds a UUID predicate only, where Forge's target sends packets.
     */
    public record PacketTarget(Predicate<UUID> reaches) {
    }

    public PacketTarget with(Supplier<T> player) { return new PacketTarget(id -> id.equals(((ServerPlayer) player.get()).m_20148_())); }
    public PacketTarget noArg() { return new PacketTarget(id -> true); }
}
