// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The stand-in's own use (the packets a client sends for its player's clicks): what a player does
 * to blocks on the server, in the game's order.
 */
public class ServerPlayerGameMode {

    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** A right click on a block: the block with the item, then the block alone, then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        // The game bypasses when either hand holds an item and first turns spectators away; this
        // stub checks only this stack.
        boolean bypass = player.isSecondaryUseActive() && !stack.isEmpty();
        if (!bypass) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                    && result != ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION) {
                return result == ItemInteractionResult.FAIL ? InteractionResult.FAIL
                        : result == ItemInteractionResult.SUCCESS ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
            }
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult used = state.useWithoutItem(level, player, hit);
                if (used.consumesAction()) {
                    return used;
                }
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** The player breaks the block: its hooks run, then it drops what its loot gives (not in creative), if it
     *  needs no particular tool or the tool in hand is correct for it. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) {
            return false;
        }
        ItemStack tool = player.getMainHandItem();
        if (!player.isCreative() && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state))) {
            for (ItemStack drop : Block.getDrops(state, (ServerLevel) level, pos, blockEntity, player,
                    tool)) {
                Block.popResource(level, pos, drop);
            }
        }
        return true;
    }
}
