// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with Minecraft's value types.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
    public FriendlyByteBuf writeDouble(double v) { buf.writeDouble(v); return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public int readInt() { return buf.readInt(); }
    public double readDouble() { return buf.readDouble(); }
    public boolean readBoolean() { return buf.readBoolean(); }

    /**
     * This writes three ints (12 bytes), while Minecraft packs the position into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        // The length goes out as an int; Minecraft writes a VarInt.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public ResourceLocation m_130281_() {
        byte[] bytes = new byte[readInt()];
        buf.readBytes(bytes);
        return new ResourceLocation(new String(bytes, StandardCharsets.UTF_8));
    }
}
