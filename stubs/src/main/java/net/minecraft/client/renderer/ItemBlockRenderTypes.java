// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** The chunk render type of each block and fluid that doesn't draw solid. */
public class ItemBlockRenderTypes {

    private static final Map<Block, RenderType> BLOCKS = new HashMap<>();
    private static final Map<Fluid, RenderType> FLUIDS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
        BLOCKS.put(block, type);
    }

    public static void setRenderLayer(Fluid fluid, RenderType type) {
        FLUIDS.put(fluid, type);
    }

    /** The stand-in's own: the layer set for a block, or null when it draws solid. */
    public static RenderType getRenderLayer(Block block) {
        return BLOCKS.get(block);
    }

    /** The stand-in's own: the layer set for a fluid, or null when it draws solid. */
    public static RenderType getRenderLayer(Fluid fluid) {
        return FLUIDS.get(fluid);
    }
}
