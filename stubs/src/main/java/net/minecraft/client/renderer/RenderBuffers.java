// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

/** The client's vertex buffers. */
public class RenderBuffers {

    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** The stand-in's own: the client makes its buffers. */
    public RenderBuffers() {
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
