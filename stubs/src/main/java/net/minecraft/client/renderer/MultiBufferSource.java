// Stand-in for Minecraft's MultiBufferSource: a buffer per render type; ending a batch shows what was drawn.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new VertexConsumer()); }

        // The console is the stand-in's screen: each box drawn is printed.
        public void m_109912_(RenderType type) {
            VertexConsumer buffer = buffers.remove(type);
            if (buffer != null) buffer.boxes().forEach(System.out::println);
        }
    }
}
