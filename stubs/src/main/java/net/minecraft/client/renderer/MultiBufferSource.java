// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType renderType);

    /** The buffers drawn when a batch is ended; here they take vertices and draw nothing. */
    class BufferSource implements MultiBufferSource {

        private final VertexConsumer sink = new VertexConsumer() {
            @Override public VertexConsumer addVertex(float x, float y, float z) { return this; }
            @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
            @Override public VertexConsumer setUv(float u, float v) { return this; }
            @Override public VertexConsumer setUv1(int u, int v) { return this; }
            @Override public VertexConsumer setUv2(int u, int v) { return this; }
            @Override public VertexConsumer setNormal(float normalX, float normalY, float normalZ) { return this; }
        };

        /** The stand-in's own: the client's buffers, made by {@link RenderBuffers}. */
        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return sink;
        }

        /** Draws the batch of this type: nothing visible here. */
        public void endBatch(RenderType renderType) {
        }
    }
}
