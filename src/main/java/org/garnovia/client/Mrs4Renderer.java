package org.garnovia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.garnovia.content.mrs4.Mrs4ControllerBlockEntity;
import org.garnovia.content.mrs4.Mrs4Layout;

/**
 * Renders the whole M.R.S-4 structure from ONE anchor BE — the controller — plus the
 * product spinning above it while working.
 */
public class Mrs4Renderer implements BlockEntityRenderer<Mrs4ControllerBlockEntity> {

    /** The baked standalone structure model. */
    public static final ModelResourceLocation MODEL =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("matrix", "block/mrs4"));

    public Mrs4Renderer() {}

    @Override
    public void render(Mrs4ControllerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(org.garnovia.content.mrs4.Mrs4ControllerBlock.FACING);
        BakedModel model = Minecraft.getInstance()
                .getModelManager().getModel(MODEL);

        // The controller's own light is maxed with a sample five blocks up, so the model
        // isn't darkened where the controller sits buried inside it.
        int above = be.getLevel() != null
                ? net.minecraft.client.renderer.LevelRenderer.getLightColor(be.getLevel(), be.getBlockPos().above(5))
                : light;
        // Packed light holds block light in the low 16 bits and sky light in the high 16. Each
        // half is maxed separately. For example, 0x00F00000 and 0x000000F0 give 0x00F000F0.
        int lit = Math.max(light & 0xFFFF, above & 0xFFFF) | (Math.max(light >>> 16, above >>> 16) << 16);
        float k = Mrs4Layout.SCALE;
        poseStack.pushPose();
        // Rotate about the block centre to match the controller's facing.
        poseStack.translate(0.5, 0.0, 0.5);
        // North (yRot 180) gives 0°, and south (yRot 0) gives 180°.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        poseStack.translate(-0.5, 0.0, -0.5);
        // While working, float the current program's product above its pad.
        net.minecraft.world.item.ItemStack product = be.getClientProgram();
        if (be.isClientWorking() && !product.isEmpty()) {
            poseStack.pushPose();
            // The pad offset is in block units and applied after the facing rotation, so it turns
            // with the controller.
            poseStack.translate(-2.125F, 0.9375F, 2.5625F);
            // Bob and spin.
            float time = be.getLevel() != null ? be.getLevel().getGameTime() + partialTick : 0f;
            poseStack.translate(0, Math.sin(time / 10f) * 0.05, 0);
            poseStack.mulPose(Axis.YP.rotationDegrees(be.getSpin(partialTick)));
            // Grow the product over the cycle (0.8 up to 2.0).
            float grow = 0.8f + 1.2f * Math.min(1f, be.getClientProgress());
            poseStack.scale(grow, grow, grow);
            // Full brightness so the product doesn't sit in shadow.
            Minecraft.getInstance().getItemRenderer().renderStatic(product,
                    net.minecraft.world.item.ItemDisplayContext.GROUND, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, poseStack, buffers, be.getLevel(), 0);
            poseStack.popPose();
        }

        // Move to the structure model's origin and scale it down by the layout scale.
        poseStack.translate(
                -Mrs4Layout.OFFSET / k / 16 - Mrs4Layout.CTRL_X,
                -Mrs4Layout.OFFSET / k / 16 - Mrs4Layout.CTRL_Y,
                -Mrs4Layout.OFFSET / k / 16 - Mrs4Layout.CTRL_Z);
        // The whole model is scaled by 1/SCALE. Lighting uses the combined lit value, not the
        // controller's own light.
        poseStack.scale(1F / k, 1F / k, 1F / k);
        Minecraft.getInstance().getBlockRenderer().getModelRenderer()
                .renderModel(poseStack.last(), buffers.getBuffer(RenderType.cutout()), state,
                        model, 1F, 1F, 1F, lit, overlay, ModelData.EMPTY, RenderType.cutout());

        poseStack.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(Mrs4ControllerBlockEntity be) {
        // covers the structure around the controller
        return new AABB(be.getBlockPos()).inflate(16, 8, 16);
    }

    @Override
    public boolean shouldRenderOffScreen(Mrs4ControllerBlockEntity be) {
        // This keeps the structure drawn when the controller block itself is out of view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The model renders from up to 128 blocks away.
        return 128;
    }
}
