/*
 * Creates the mod's network channel and registers its two packet types on it; init has to run
 * before either packet is sent through CHANNEL.
 */
package net.Brarenex.regenerative_zones.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL = "1";

    /**
     * The client and server acceptance checks both compare the peer's protocol string with "1", so
     * PROTOCOL needs a new value whenever a packet layout changes.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("regenerative_zones", "main"),
                    () -> PROTOCOL,
                    PROTOCOL::equals,
                    PROTOCOL::equals
            );

    /**
     * Incremented once per registration, which gives SyncZonesPacket id 0 and DebugDirtyPacket id
     * 1; reordering the registrations changes these numbers on both sides.
     */
    private static int id = 0;

    public static void init() {
        CHANNEL.registerMessage(
                id++,
                SyncZonesPacket.class,
                SyncZonesPacket::encode,
                SyncZonesPacket::decode,
                SyncZonesPacket::handle
        );
        CHANNEL.messageBuilder(DebugDirtyPacket.class, id++)
                .encoder(DebugDirtyPacket::encode)
                .decoder(DebugDirtyPacket::decode)
                .consumerMainThread(DebugDirtyPacket::handle)
                .add();
    }
}
