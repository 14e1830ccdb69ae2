package org.garnovia.content.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A loose component block of one of the multiblock machines. Using a wrench on it
 * tries to assemble the machine it belongs to (see {@link MachineAssembly}).
 */
public class CrusherComponentBlock extends Block {
    public CrusherComponentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than a wrench keeps the block's default behaviour.
        if (!CrusherStructure.isWrench(stack)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // Assembly runs on the server only. The result is SUCCESS on the client and CONSUME on the
        // server.
        if (!level.isClientSide) {
            MachineAssembly.onWrench(level, pos, player);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
