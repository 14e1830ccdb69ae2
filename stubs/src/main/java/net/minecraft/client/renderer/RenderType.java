// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a batch of vertices is drawn; here it is only a name. */
public class RenderType {

    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    /** The stand-in's own: a render type with its name. */
    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        // New each call; Minecraft reuses one per texture.
        return new RenderType("entity_cutout_no_cull[" + location + "]");
    }

    public static RenderType eyes(ResourceLocation location) {
        return new RenderType("eyes[" + location + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}
