package org.garnovia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.garnovia.content.vm3.Vm3ControllerBlock;
import org.garnovia.content.vm3.Vm3ControllerBlockEntity;
import org.garnovia.content.vm3.Vm3Layout;

/**
 * Draws the assembled VM-3 from its standalone baked model, which spans more than
 * one block: rotate to the controller's facing, translate from the controller
 * cell to the model origin, then scale model units down by {@link Vm3Layout#SCALE}.
 */
public class Vm3Renderer implements BlockEntityRenderer<Vm3ControllerBlockEntity> {

    public static final ModelResourceLocation MODEL =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("matrix", "block/vm3"));

    @Override
    public void render(Vm3ControllerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(Vm3ControllerBlock.FACING);
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(MODEL);

        // brighter of the controller's light and the light two blocks above it
        int above = be.getLevel() != null
                ? LevelRenderer.getLightColor(be.getLevel(), be.getBlockPos().above(2))
                : light;
        // Packed light keeps block light in the low 16 bits and sky light in the high 16, so each
        // half is maxed on its own. Taking one max of the whole int would let sky light decide
        // alone.
        int lit = Math.max(light & 0xFFFF, above & 0xFFFF) | Math.max(light >>> 16, above >>> 16) << 16;

        float k = Vm3Layout.SCALE;
        poseStack.pushPose();
        // block -> facing space
        poseStack.translate(0.5, 0.0, 0.5);
        // Direction.toYRot() is 180 for NORTH, so a north-facing controller gets no turn and the
        // model is laid out facing north. The half-block translates around it keep the turn
        // centred on the cell.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        poseStack.translate(-0.5, 0.0, -0.5);
        // controller cell -> model origin, then model units -> block units
        poseStack.translate(
                -Vm3Layout.OFFSET / k / 16f - Vm3Layout.CTRL_X,
                -Vm3Layout.OFFSET / k / 16f - Vm3Layout.CTRL_Y,
                -Vm3Layout.OFFSET / k / 16f - Vm3Layout.CTRL_Z);
        // Scaling comes after the translate so the offset above stays in block units. Swapping
        // them would shrink the offset by k as well.
        poseStack.scale(1 / k, 1 / k, 1 / k);

        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                poseStack.last(), buffers.getBuffer(RenderType.cutout()), state, model,
                1, 1, 1, lit, overlay, ModelData.EMPTY, RenderType.cutout());
        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(Vm3ControllerBlockEntity be) {
        // The model reaches past the controller cell. The box grows 4 blocks sideways and 3 up and
        // down so it is not culled while the controller cell itself is out of view. Symmetric
        // padding covers every facing.
        return new AABB(be.getBlockPos()).inflate(4, 3, 4);
    }

    @Override
    public boolean shouldRenderOffScreen(Vm3ControllerBlockEntity be) {
        // Keeps rendering when the controller block is off screen but other parts of the model are
        // visible.
        return true;
    }
}
