/*
 * Sends the full set of zones to the client, each as a box, an active flag and a dimension id, and
 * rebuilds ClientZoneStorage from them. encode and decode walk the same layout field by field.
 * handle queues the storage rebuild as work and then marks the packet handled.
 */
package net.Brarenex.regenerative_zones.network;

import java.util.function.Supplier;

import net.Brarenex.regenerative_zones.client.ClientZoneStorage;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class SyncZonesPacket {

    private final ClientZoneData[] zones;

    public record ClientZoneData(AABB box, boolean active, ResourceLocation dimensionId) {}

    public SyncZonesPacket(ClientZoneData[] zones) {
        this.zones = zones;
    }

    // ENCODE
    public static void encode(SyncZonesPacket msg, FriendlyByteBuf buf) {
        // The layout is an int count, then for each zone six doubles, a boolean and the dimension
        // id; decode must read them in exactly this order.
        buf.writeInt(msg.zones.length);

        for (ClientZoneData z : msg.zones) {
            AABB box = z.box();

            buf.writeDouble(box.f_82288_);
            buf.writeDouble(box.f_82289_);
            buf.writeDouble(box.f_82290_);
            buf.writeDouble(box.f_82291_);
            buf.writeDouble(box.f_82292_);
            buf.writeDouble(box.f_82293_);

            buf.writeBoolean(z.active());
            buf.m_130085_(z.dimensionId());
        }
    }

    // DECODE
    public static SyncZonesPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        ClientZoneData[] zones = new ClientZoneData[count];

        for (int i = 0; i < count; i++) {
            // The six doubles are read in the order encode wrote the box fields and are passed
            // straight to the constructor.
            AABB box = new AABB(
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble()
            );

            boolean active = buf.readBoolean();
            ResourceLocation dim = buf.m_130281_();

            zones[i] = new ClientZoneData(box, active, dim);
        }

        return new SyncZonesPacket(zones);
    }

    // HANDLE
    public static void handle(SyncZonesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Clearing first makes the packet replace the client's zones rather than extend them,
            // so a count of 0 removes them all.
            ClientZoneStorage.clear();

            for (ClientZoneData z : msg.zones) {
                ClientZoneStorage.add(z.box(), z.active(), z.dimensionId());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
