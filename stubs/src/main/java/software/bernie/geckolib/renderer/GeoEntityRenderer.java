// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** Renders an entity with its GeckoLib model: bone by bone, drawing nothing visible. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {

    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Renders the model, animated by the entity's ticks; it moves when its horizontal speed is 0.015 or more. */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight) {
        Vec3 motion = entity.getDeltaMovement();
        renderGeo(poseStack, entity, bufferSource, entity.getId(), entity.tickCount + partialTick,
                (Math.abs(motion.x) + Math.abs(motion.z)) / 2 >= 0.015, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
    }
}
