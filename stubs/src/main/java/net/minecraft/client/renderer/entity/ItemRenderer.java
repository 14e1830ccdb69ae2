// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Draws item stacks. */
public class ItemRenderer {

    /** The stand-in's own: the client makes its item renderer. */
    public ItemRenderer() {
    }

    /** Draws the stack as seen in the context: nothing visible here. */
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight,
                             int combinedOverlay, PoseStack poseStack, MultiBufferSource bufferSource,
                             @Nullable Level level, int seed) {
    }
}
