/*
 * Carries a boss's entity id and whether its fight is active to clients, where encode must write
 * the int and then the boolean in the same order the buffer constructor reads them, and handle
 * runs SkyColor.updateBossCombat through enqueueWork, on the receiving side's main thread.
 */
package com.callavex.callavex.network;

import com.callavex.callavex.SkyColor;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BossCombatPacket {
    private final int entityId;
    private final boolean active;

    public BossCombatPacket(int entityId, boolean active) {
        this.entityId = entityId;
        this.active = active;
    }

    public BossCombatPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(active);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> SkyColor.updateBossCombat(entityId, active));
        ctx.get().setPacketHandled(true);
    }
}
