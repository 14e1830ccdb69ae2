// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

/** Packed light values: block light in the low half, sky light in the high half. */
public class LightTexture {

    /** Block and sky light at 15. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }
}
