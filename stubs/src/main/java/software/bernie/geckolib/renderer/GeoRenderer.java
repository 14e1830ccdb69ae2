// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** A renderer of GeckoLib models. */
public interface GeoRenderer<T extends GeoAnimatable> {

    /** The stand-in's own: the model it renders. */
    GeoModel<T> getGeoModel();

    default List<GeoRenderLayer<T>> getRenderLayers() {
        return List.of();
    }

    /** Called before the model's bones render: sets up nothing here. */
    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model,
                           @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                           boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /** Renders a bone and then, unless they are hidden, its children, each in its own pose. */
    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                                   MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                   float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        // No bone is posed and no cube drawn here, unlike GeckoLib, which transforms each bone and
        // renders its cubes before its children.
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender,
                        partialTick, packedLight, packedOverlay, colour);
            }
        }
        poseStack.popPose();
    }

    /** The render type of the model with its texture: cutout, no culling. */
    default RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource,
                                     float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    /**
     * The stand-in's own (GeckoLib's defaultRender): the baked model of the animatable's model resource, preRender,
     * the frame's animations (the Molang queries, then each controller), each top-level bone, then the layers.
     */
    default void renderGeo(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, long instanceId,
                           double animTime, boolean isMoving, float partialTick, int packedLight, int packedOverlay) {
        GeoModel<T> geoModel = getGeoModel();
        BakedGeoModel model = geoModel.getBakedModel(geoModel.getModelResource(animatable));
        RenderType renderType = getRenderType(animatable, geoModel.getTextureResource(animatable), bufferSource, partialTick);
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        poseStack.pushPose();
        preRender(poseStack, animatable, model, bufferSource, buffer, false, partialTick, packedLight, packedOverlay, -1);
        AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, isMoving);
        geoModel.applyMolangQueries(state, animTime);
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache()
                .<T>getManagerForId(instanceId).getAnimationControllers().values()) {
            controller.handleAnimationState(state);
        }
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, false, partialTick,
                    packedLight, packedOverlay, -1);
        }
        poseStack.popPose();
        for (GeoRenderLayer<T> layer : getRenderLayers()) {
            layer.render(poseStack, animatable, model, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        }
    }
}
