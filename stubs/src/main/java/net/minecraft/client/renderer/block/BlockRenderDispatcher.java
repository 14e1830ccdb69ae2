// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

/** Draws blocks. */
public class BlockRenderDispatcher {

    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** The stand-in's own: the client makes its block renderer. */
    public BlockRenderDispatcher() {
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    /** Draws one block state at the pose: nothing visible here. */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource,
                                  int packedLight, int packedOverlay) {
    }
}
