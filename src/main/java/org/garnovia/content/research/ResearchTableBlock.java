package org.garnovia.content.research;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Research Table: holds a {@link ResearchTableBlockEntity}, opens the sequencing
 * screen when used and spills its slots when it is removed.
 */
public class ResearchTableBlock extends Block implements EntityBlock {

    public ResearchTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ResearchTableBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The menu is opened on the server only.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ResearchTableBlockEntity table) {
            // The client menu finds the table through the position sent along.
            player.openMenu(table, buf -> buf.writeBlockPos(pos));
        }
        // This gives SUCCESS on the client and CONSUME on the server, whether or not a table was
        // found.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * The block-change check keeps a same-block state update from spilling the slots.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Spill the slots while the block entity is still there.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ResearchTableBlockEntity table) {
            table.dropContents(level, pos);
        }
        // The superclass removes the block entity, so this call stays after the drop.
        super.onRemove(state, level, pos, newState, moved);
    }
}
