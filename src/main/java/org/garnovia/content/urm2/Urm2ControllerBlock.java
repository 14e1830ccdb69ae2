package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlockEntities;
import org.jetbrains.annotations.Nullable;

/**
 * The URM II's controller cell. It holds the {@link Urm2ControllerBlockEntity}, whose renderer draws the whole
 * machine, and the facing every other cell is placed by.
 */
public class Urm2ControllerBlock extends Block implements EntityBlock {

    /** The controller's own grid cell. */
    private static final int CONTROLLER = Urm2Layout.index(Urm2Layout.CTRL_X, Urm2Layout.CTRL_Y, Urm2Layout.CTRL_Z);

    /**
     * Only the four horizontal directions are possible, and every cell's shape is looked up by
     * this value.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Whether the machine receives enough power to run; set by the block entity. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public Urm2ControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // POWERED starts false; flipping it is a same-block update, so onRemove leaves the machine
        // standing.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties have to be added here, or setting them on the default state fails.
        builder.add(FACING, POWERED);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Urm2ControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Other block entity types get no ticker, and that check is what lets the casts below
        // hold.
        if (type != ModBlockEntities.URM2.get()) {
            return null;
        }
        // Client and server each run their own tick on the same block entity.
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((Urm2ControllerBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((Urm2ControllerBlockEntity) blockEntity).serverTick();
    }

    /** The machine is drawn by its block entity renderer. */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This is only the controller cell's own shape, turned to the facing.
        return Urm2Layout.shape(CONTROLLER, state.getValue(FACING));
    }

    /** Like the parts, the controller never blocks sky light. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** Full brightness, without ambient-occlusion darkening. */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block gives the controller cell's component item.
        return Urm2Structure.componentStack(CONTROLLER);
    }

    /** In creative the machine is torn down here, before removal, without dropping the controller's component. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.isCreative() && !level.isClientSide) {
            // This passes false where the later onRemove pass passes true.
            Urm2Structure.disassemble(level, pos, state.getValue(FACING), pos, false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Catch-all for any other removal; the controller's component drops as an item. Runs before the block entity is
     * removed, so the machine's contents still drop.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only server-side removals that change the block take the machine apart; state changes
        // such as POWERED do not.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            Urm2Structure.disassemble(level, pos, state.getValue(FACING), pos, true);
        }
        // The superclass removes the block entity, so this call stays last.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
