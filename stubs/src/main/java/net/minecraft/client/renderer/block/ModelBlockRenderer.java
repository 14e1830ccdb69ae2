// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/** Draws baked models. */
public class ModelBlockRenderer {

    /** The stand-in's own: made by the {@link BlockRenderDispatcher}. */
    public ModelBlockRenderer() {
    }

    /** Draws a baked model at the pose: nothing visible here. */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state,
                            BakedModel model, float red, float green, float blue, int packedLight,
                            int packedOverlay, ModelData modelData, @Nullable RenderType renderType) {
    }
}
