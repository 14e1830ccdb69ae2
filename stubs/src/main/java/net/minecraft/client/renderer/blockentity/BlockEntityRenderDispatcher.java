// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

/** Draws each block entity with the renderer of its type, relative to the camera. */
public class BlockEntityRenderDispatcher {

    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private Vec3 camera = Vec3.ZERO;

    /** The stand-in's own use: the client makes its dispatcher. */
    public BlockEntityRenderDispatcher() {
    }

    /** The stand-in's own need (as on resource reload): each registered provider makes its renderer. */
    public void createRenderers(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) {
        providers.forEach((type, provider) -> renderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
    }

    /** The stand-in's own need: the frame's camera. */
    public void prepare(Camera camera) {
        this.camera = camera.getPosition();
    }

    /** Draws the block entity, if its type has a renderer and it is within the renderer's view distance. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
                                               MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
        Vec3 at = Vec3.atCenterOf(blockEntity.getBlockPos());
        // Minecraft also skips one with no level or whose type rejects its block state; this stub
        // does not.
        if (renderer == null || at.distanceToSqr(camera) >= (double) renderer.getViewDistance() * renderer.getViewDistance()) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(blockEntity.getBlockPos().getX() - camera.x, blockEntity.getBlockPos().getY() - camera.y,
                blockEntity.getBlockPos().getZ() - camera.z);
        renderer.render(blockEntity, partialTick, poseStack, bufferSource,
                LevelRenderer.getLightColor(blockEntity.getLevel(), blockEntity.getBlockPos()), OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
