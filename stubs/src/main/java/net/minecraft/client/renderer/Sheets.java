// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

/** The render types of the block and item sheets. */
public class Sheets {

    private static final RenderType TRANSLUCENT_CULL_BLOCK_SHEET = new RenderType("translucent_cull_block_sheet");

    private Sheets() {
    }

    public static RenderType translucentCullBlockSheet() {
        return TRANSLUCENT_CULL_BLOCK_SHEET;
    }
}
