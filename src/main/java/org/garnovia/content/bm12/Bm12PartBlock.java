/*
 * A block that fills one cell of the multiblock and keeps its facing and cell index in its block
 * state. It draws nothing itself and takes its outline from Bm12Layout. It finds its controller by
 * reversing the layout offset, sends use actions to the controller's terminal, and asks
 * Bm12Structure to disassemble the whole machine when it is removed.
 */
package org.garnovia.content.bm12;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

public class Bm12PartBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The range covers every flat index from 0 to CELLS - 1 (174).
     */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, Bm12Layout.CELLS - 1);
    /**
     * Equals index(0,0,0), which is 0.
     */
    public static final int OUTPUT = Bm12Layout.index(Bm12Layout.OUTPUT_X, Bm12Layout.OUTPUT_Y, Bm12Layout.OUTPUT_Z);

    public Bm12PartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(CELL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CELL);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the output cell carries a block entity; every other cell returns null and has none.
        return state.getValue(CELL) == OUTPUT ? new Bm12PortBlockEntity(pos, state) : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The cell and facing select the shape that was rotated in advance when Bm12Layout loaded.
        return Bm12Layout.shape(state.getValue(CELL), state.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        Direction facing = state.getValue(FACING);
        BlockPos controller = controllerOf(level, pos, facing, state.getValue(CELL));
        // PASS when no matching controller stands at the computed position.
        return controller == null ? InteractionResult.PASS
                                  : Bm12ControllerBlock.openTerminal(level, controller, facing, player, hit);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Bm12Structure.componentStack(state.getValue(CELL));
    }

    /**
     * Returns null unless the computed position holds the controller block with the same facing,
     * so a leftover part never acts on an unrelated block.
     */
    public static @Nullable BlockPos controllerOf(BlockGetter level, BlockPos pos, Direction facing, int cell) {
        BlockPos controller = Bm12Layout.controllerFor(pos, facing, cell);
        BlockState controllerState = level.getBlockState(controller);
        return controllerState.is(ModBlocks.BM12.get()) && controllerState.getValue(Bm12ControllerBlock.FACING) == facing
                ? controller : null;
    }

    /**
     * Does nothing on the client or without a controller; the facing passed on is read from the
     * controller's state.
     */
    private static void breakMachine(Level level, BlockPos pos, @Nullable BlockPos controller, boolean drop) {
        if (!level.isClientSide && controller != null)
            Bm12Structure.disassemble(level, controller, level.getBlockState(controller).getValue(Bm12ControllerBlock.FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode the machine is taken apart before removal without drops; other removals
        // reach onRemove, which disassembles with drops.
        if (player.isCreative())
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // A change to another state of this same block is not a removal and leaves the machine
        // standing.
        if (!state.is(newState.getBlock()))
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), true);
    }
}
