// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Draws the model's bones again full bright with its glowmask texture ({@code <texture>_glowmask.png}). */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {

    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight,
                       int packedOverlay) {
        ResourceLocation texture = renderer.getGeoModel().getTextureResource(animatable);
        RenderType glow = RenderType.eyes(ResourceLocation.fromNamespaceAndPath(texture.getNamespace(),
                texture.getPath().replace(".png", "_glowmask.png")));
        // Each top-level bone is drawn straight through renderRecursively here, with no preRender
        // call and no pose push of its own, unlike GeckoLib, whose layer re-renders through
        // reRender, which runs preRender first.
        for (GeoBone bone : bakedModel.topLevelBones()) {
            renderer.renderRecursively(poseStack, animatable, bone, glow, bufferSource, bufferSource.getBuffer(glow), true,
                    partialTick, LightTexture.FULL_BRIGHT, packedOverlay, -1);
        }
    }
}
