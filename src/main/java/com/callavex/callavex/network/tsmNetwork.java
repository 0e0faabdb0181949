/*
 * Sets up the callavex:main channel, which accepts a peer only when its protocol version string
 * equals "1", and binds message id 0 to BossCombatPacket; register must run before sendToAll
 * broadcasts a packet to every connected client.
 */
package com.callavex.callavex.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class tsmNetwork {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("callavex", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        CHANNEL.registerMessage(0, BossCombatPacket.class, BossCombatPacket::encode, BossCombatPacket::new, BossCombatPacket::handle);
    }

    public static void sendToAll(Object packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }
}
