/*
 * Sends a list of block positions to the client and replaces the contents of ClientDirtyStore with
 * them. encode writes an int count and then each position, and decode reads that count and then
 * that many positions, so the two must keep the same order. handle queues the store update as work
 * and marks the packet handled.
 */
package net.Brarenex.regenerative_zones.network;

import java.util.function.Supplier;

import net.Brarenex.regenerative_zones.client.ClientDirtyStore;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class DebugDirtyPacket {
    private final BlockPos[] positions;

    public DebugDirtyPacket(BlockPos[] positions) {
        this.positions = positions;
    }

    public static void encode(DebugDirtyPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.positions.length);
        for (BlockPos pos : msg.positions) {
            buf.m_130064_(pos);
        }
    }

    public static DebugDirtyPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        BlockPos[] pos = new BlockPos[count];

        for (int i = 0; i < count; ++i) {
            pos[i] = buf.m_130135_();
        }

        return new DebugDirtyPacket(pos);
    }

    public static void handle(DebugDirtyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Clearing first makes each packet a full snapshot rather than an addition, so an
            // empty array empties the store.
            ClientDirtyStore.clear();

            for (BlockPos p : msg.positions) {
                ClientDirtyStore.add(p);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
