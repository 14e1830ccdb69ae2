// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The stand-in's own need (a player breaks a block): a pickaxe, correct for the blocks mineable with one. */
public class PickaxeItem extends Item {

    private static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create(Registries.BLOCK,
            ResourceLocation.withDefaultNamespace("mineable/pickaxe"));

    public PickaxeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Ignores the stack's tool component, which the game checks.
        return state.is(MINEABLE_WITH_PICKAXE);
    }
}
