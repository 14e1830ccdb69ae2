// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.texture;

/** Packed overlay values: u in the low half, v in the high half. */
public class OverlayTexture {

    /** No hurt or flash tint (u 0, v 10). */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
