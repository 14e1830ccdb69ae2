// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/** The model of a fluid container, drawn with its fluid. */
public class DynamicFluidContainerModel {

    private DynamicFluidContainerModel() {
    }

    /** Tints the fluid layer (tint index 1) with the tint of the fluid held; other layers stay white. */
    public static class Colors implements ItemColor {

        @Override
        public int getColor(ItemStack stack, int tintIndex) {
            // Only buckets are read here; NeoForge takes any fluid container.
            if (tintIndex != 1 || !(stack.getItem() instanceof BucketItem bucket)) {
                return 0xFFFFFFFF;
            }
            return IClientFluidTypeExtensions.of(bucket.content).getTintColor();
        }
    }
}
