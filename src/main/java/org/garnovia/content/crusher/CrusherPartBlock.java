/*
 * Invisible filler for a cell of the formed crusher. It hands pick-block, player breaking and
 * removal to CrusherStructure.
 */
package org.garnovia.content.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CrusherPartBlock extends Block {
    public CrusherPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Nothing is drawn for this block itself.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Passing skylight and full shade brightness keep the hidden block from darkening the space it
     * fills.
     */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    /** Pick-block returns the component that belongs to this position. */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return CrusherStructure.componentStackAt(level, pos);
    }

    /**
     * The structure is notified before the block is destroyed, so it still sees this part in place
     * along with the breaking player.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        CrusherStructure.onPartBrokenByPlayer(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Runs after the superclass removal and passes both the old state and the replacing state to
     * CrusherStructure.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replaced, boolean moved) {
        super.onRemove(state, level, pos, replaced, moved);
        CrusherStructure.onPartRemoved(level, pos, state, replaced);
    }
}
