/*
 * Invisible block standing in a VM-3 cell. Its state holds the machine's facing and cell index,
 * and Vm3Layout uses them to recompute the controller position whenever the part is used or
 * removed. Right clicks open the controller's terminal, and pick-block gives the component for
 * that cell. Removing a part has Vm3Structure take the whole machine apart.
 */
package org.garnovia.content.vm3;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/** Einer der Dienstblöcke um die VM-3. Sie werden nicht gerendert, reichen den Rechtsklick
 *  an den Controller weiter und brechen die ganze Maschine auf, sobald einer von ihnen
 *  weggehauen wird. */
public class Vm3PartBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * 0 to 15 covers all 16 cell indices of Vm3Layout.
     */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, 15);

    public Vm3PartBlock(BlockBehaviour.Properties properties) {
        super(properties);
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
        // Uses the cell's shape from Vm3Layout, already rotated for the facing.
        return Vm3Layout.shape(state.getValue(CELL), state.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Skylight passes through, and the next override keeps shading from darkening the block.
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        Direction facing = state.getValue(FACING);
        BlockPos controller = controllerOf(level, pos, facing, state.getValue(CELL));
        // Without a matching controller, the click passes on to normal handling.
        return controller == null ? InteractionResult.PASS : Vm3ControllerBlock.openTerminal(level, controller, facing, player, hit);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Vm3Structure.componentStack(state.getValue(CELL));
    }

    @Nullable
    static BlockPos controllerOf(BlockGetter level, BlockPos pos, Direction facing, int cell) {
        // Returns the computed position only if a VM-3 controller with the same facing stands
        // there, so a part left over from another machine finds nothing.
        BlockPos controller = Vm3Layout.controllerFor(pos, facing, cell);
        BlockState state = level.getBlockState(controller);
        return state.is(ModBlocks.VM3.get()) && state.getValue(Vm3ControllerBlock.FACING) == facing ? controller : null;
    }

    private static void breakMachine(Level level, BlockPos pos, @Nullable BlockPos controller, boolean drop) {
        // Disassembly runs on the server only; the controller's facing equals the part's, as
        // controllerOf checked.
        if (level.isClientSide || controller == null) return;
        Vm3Structure.disassemble(level, controller, level.getBlockState(controller).getValue(Vm3ControllerBlock.FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode the machine is taken apart with drop set to false before the part is
        // removed.
        if (player.isCreative()) {
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // Runs only when the block itself changes, not on a state change of the same block; then
        // the machine is taken apart with drop set to true.
        if (!state.is(newState.getBlock())) {
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), true);
        }
    }
}
