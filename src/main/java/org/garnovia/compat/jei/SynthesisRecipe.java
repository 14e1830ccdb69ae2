package org.garnovia.compat.jei;

import net.minecraft.world.item.ItemStack;

/** One row of the category: the output item, its matter cost and the
 *  synthesis time in ticks. */
public record SynthesisRecipe(ItemStack output, int cost, int ticks) {}
