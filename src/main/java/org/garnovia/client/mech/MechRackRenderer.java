/*
 * Renders the dock block's GeckoLib model with an auto-glow layer, moving it by a fixed offset
 * taken from the rack layout after the facing rotation. The bounds, off-screen flag and view
 * distance keep the model from being culled while its block is out of view or far away.
 */
package org.garnovia.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.garnovia.content.rack.MechRackBlockEntity;
import org.garnovia.content.rack.MechRackLayout;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Renders the dock block's GeckoLib model + glow. */
public class MechRackRenderer extends GeoBlockRenderer<MechRackBlockEntity> {
    public MechRackRenderer() {
        super(new DefaultedBlockGeoModel(ResourceLocation.fromNamespaceAndPath("matrix", "mech_rack")));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    protected void rotateBlock(Direction facing, PoseStack poseStack) {
        // The offset is applied after the facing rotation, so it is measured in the rotated frame
        // and turns with the block.
        super.rotateBlock(facing, poseStack);
        // Shift the model by the rack layout's offset (see MechRackLayout).
        Vec3 offset = MechRackLayout.modelOffset();
        poseStack.translate(offset.x, offset.y, offset.z);
    }

    @Override
    public AABB getRenderBoundingBox(MechRackBlockEntity rack) {
        // Inflated 8 blocks sideways and 10 vertically so a model reaching well past its own block
        // is not frustum-culled.
        return new AABB(rack.getBlockPos()).inflate(8.0, 10.0, 8.0);
    }

    @Override
    public boolean shouldRenderOffScreen(MechRackBlockEntity rack) {
        // Renders even when the block itself is off screen, since the model extends far beyond it.
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn out to 128 blocks away.
        return 128;
    }
}
