// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.phys.AABB;

/** Draws the level. */
public class LevelRenderer {

    private LevelRenderer() {
    }

    /** The packed light at a position; the stand-in has no light engine, so every place is full bright. */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return LightTexture.FULL_BRIGHT;
    }

    /** Outlines a box: nothing visible here. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                     float red, float green, float blue, float alpha) {
    }
}
