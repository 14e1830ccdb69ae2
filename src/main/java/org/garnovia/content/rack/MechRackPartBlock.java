/*
 * Implements the invisible block that fills every assembled rack cell other than the controller
 * and power port. Its `CELL` and `FACING` state select the collision shape, ladder flag and
 * pick-block item from the layout and structure data. When it is broken or replaced, it finds its
 * controller through the inverse placement transform and asks `MechRackStructure.disassemble` to
 * turn the whole rack back into components.
 */
package org.garnovia.content.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * One invisible structure cell of the mech rack: collision shape from the
 * layout, nothing rendered, climbable where the layout marks a ladder.
 * Removing a cell takes the whole rack apart via the controller.
 */
public class MechRackPartBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Holds the flat layout index, so that the shape, ladder and pick-block lookups know which
     * cell this block stands for.
     */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, MechRackLayout.CELLS - 1);

    public MechRackPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH and cell 0 are only defaults; assembly sets both values for each placed cell.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(CELL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CELL);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The layout shape is used for outline and, as no separate collision override exists here,
        // for collision too.
        return MechRackLayout.shape(state.getValue(CELL), state.getValue(FACING));
    }

    @Override
    public boolean isLadder(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) {
        // The ladder flag comes from the shapes file's ladder lines.
        return MechRackLayout.isLadder(state.getValue(CELL));
    }

    // lets skylight through
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // A value of 1 stops neighbouring blocks from being darkened by ambient occlusion.
        return 1f;
    }

    // pick-block gives the component item of this cell
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return MechRackStructure.componentStack(state.getValue(CELL));
    }

    /** The controller position for any cell of a placed rack. */
    @Nullable
    public static BlockPos controllerOf(BlockGetter level, BlockPos pos, Direction facing, int cell) {
        // Returns a position only when a rack controller with the same facing stands there. A
        // stray or mismatched part block yields null, and teardown is skipped.
        BlockPos controller = MechRackLayout.controllerFor(pos, facing, cell);
        BlockState state = level.getBlockState(controller);
        return state.is(ModBlocks.MECH_RACK.get()) && state.getValue(MechRackBlock.FACING) == facing
                ? controller : null;
    }

    private static void breakRack(Level level, BlockPos pos, @Nullable BlockPos controller, boolean drop) {
        // Teardown runs only on the server, and never without a controller.
        if (level.isClientSide || controller == null) return;
        MechRackStructure.disassemble(level, controller,
                level.getBlockState(controller).getValue(MechRackBlock.FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative the rack comes apart without dropping the broken cell's component.
        if (player.isCreative())
            breakRack(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), false);
        // In creative this call runs before removal and marks the rack disassembled, so the
        // following `onRemove` returns early and nothing drops.
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // This fires only when the block really changes, not on a state change. It also fires for
        // each part block that `disassemble` replaces; those re-entries stop at the
        // `isDisassembled` check.
        if (!state.is(newState.getBlock()))
            breakRack(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), true);
    }
}
