package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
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

/**
 * Block for every URM II machine cell except the controller and the power port. The grid cell index is stored in the
 * state, so a part's shape and clone item are derived from that index.
 */
public class Urm2PartBlock extends Block implements EntityBlock {

    /** The outlet cell carries its own block entity; every other part is entity-free. */
    private static final int OUTLET = Urm2Layout.index(Urm2Layout.OUTLET_X, Urm2Layout.OUTLET_Y, Urm2Layout.OUTLET_Z);

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Holds the part's cell index, so the range 0..111 must cover every index below
     * Urm2Structure.TOTAL (112). Setting a value outside it throws.
     */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, 111);

    public Urm2PartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(CELL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CELL);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every other cell returns null, so only the outlet part ever has a block entity.
        return state.getValue(CELL) == OUTLET ? new Urm2OutletBlockEntity(pos, state) : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No model is drawn for a part.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape depends on facing as well as on the cell, so the same cell gets a rotated
        // shape in a rotated machine.
        return Urm2Layout.shape(state.getValue(CELL), state.getValue(FACING));
    }

    /** Parts never block sky light. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** Full brightness, without ambient-occlusion darkening. */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    /** Clicking the screen area of the machine opens the controller's menu. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        Direction facing = state.getValue(FACING);
        // This is null when no matching controller stands where this cell expects one, and the
        // click then passes.
        BlockPos controller = controllerOf(level, pos, facing, state.getValue(CELL));
        if (controller != null && Urm2Layout.isScreen(controller, facing, hit.getLocation())) {
            // The menu opens on the server only. The controller position is written to the buffer
            // so the client-side menu can find the same controller.
            if (!level.isClientSide && level.getBlockEntity(controller) instanceof Urm2ControllerBlockEntity urm) {
                player.openMenu(urm, buf -> buf.writeBlockPos(controller));
            }
            // A screen click counts as handled on both sides, even when no controller block entity
            // is found.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    /** Cells the layout marks as climbable act as ladders. */
    @Override
    public boolean isLadder(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) {
        return Urm2Layout.isLadder(state.getValue(CELL));
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Urm2Structure.componentStack(state.getValue(CELL));
    }

    /** The controller this part answers to, or {@code null} if its machine is not formed in the expected place. */
    static @Nullable BlockPos controllerOf(BlockGetter level, BlockPos pos, Direction facing, int cell) {
        // The controller is looked for only at the position implied by this cell and facing.
        BlockPos controller = Urm2Layout.controllerFor(pos, facing, cell);
        BlockState state = level.getBlockState(controller);
        // Both the block and its facing must match. A controller facing another way, or any other
        // block, gives null.
        return state.is(ModBlocks.URM2.get()) && state.getValue(Urm2ControllerBlock.FACING) == facing
                ? controller : null;
    }

    /**
     * Shared break handling: tears down the machine the broken block belongs to; {@code dropBroken} decides whether
     * the broken block itself drops as an item.
     */
    static void breakMachine(Level level, BlockPos pos, @Nullable BlockPos controller, boolean dropBroken) {
        if (!level.isClientSide && controller != null) {
            // FACING is read from the controller's state, so the position must hold the controller
            // block, as controllerOf ensures. A state without that property throws.
            Direction facing = level.getBlockState(controller).getValue(Urm2ControllerBlock.FACING);
            Urm2Structure.disassemble(level, controller, facing, pos, dropBroken);
        }
    }

    /** In creative the machine is torn down here, before removal, without dropping the broken block. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Tearing down here with no drop means the onRemove that follows finds the controller
        // already turned back into its component. It then does nothing, so a creative break drops
        // no block.
        if (player.isCreative()) {
            Direction facing = state.getValue(FACING);
            breakMachine(level, pos, controllerOf(level, pos, facing, state.getValue(CELL)), false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Catch-all for any other removal; here the broken block drops as an item. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // Only a change to a different block tears the machine down. State changes of this same
        // block keep it.
        if (!state.is(newState.getBlock())) {
            Direction facing = state.getValue(FACING);
            breakMachine(level, pos, controllerOf(level, pos, facing, state.getValue(CELL)), true);
        }
    }
}
