/*
 * Places the mech rack's controller block. It carries the horizontal facing, creates the
 * MechRackBlockEntity and hands ticking to its clientTick or serverTick, by side. Its shape comes
 * from MechRackLayout for the CTRL cell at that facing. A server-side use opens the block entity
 * as a menu and writes the position that MechRackMenu's client constructor reads back. Removal
 * goes through MechRackStructure.disassemble, once in playerWillDestroy for creative players and
 * again in onRemove when the block becomes a different one, both times before the super call.
 */
package org.garnovia.content.rack;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlockEntities;
import org.jetbrains.annotations.Nullable;

/**
 * The controller cell of the mech rack. It holds the rack's GeckoLib block
 * entity, which draws the whole rack, and the facing the other cells follow.
 * Using it opens the rack's menu; removing it takes the rack apart.
 */
public class MechRackBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public MechRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH only fills a state nobody set; the shape and disassembly both read FACING, so
        // every state carries it.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without registering FACING here, the constructor's setValue and every later getValue
        // would throw for an unknown property.
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MechRackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Other block entity types get no ticker, which is what guarantees the casts in both
        // lambdas succeed.
        if (type != ModBlockEntities.MECH_RACK.get()) return null;
        // The side is chosen once per ticker: a client level ticks clientTick, a server level
        // serverTick.
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((MechRackBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((MechRackBlockEntity) blockEntity).serverTick();
    }

    // no baked model: the GeckoLib renderer draws the rack
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and collision follow MechRackLayout's shape for the controller cell turned to
        // this state's facing.
        return MechRackLayout.shape(MechRackStructure.CTRL, state.getValue(FACING));
    }

    // lets skylight through
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // A shade brightness of 1 keeps ambient occlusion from darkening faces next to this block.
        return 1f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens menus; the position written to the buffer is how MechRackMenu's
        // client constructor finds the rack.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MechRackBlockEntity rack) {
            player.openMenu(rack, buf -> buf.writeBlockPos(pos));
        }
        // SUCCESS on the client, CONSUME on the server; the click counts as handled even when no
        // block entity was found.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    // pick-block gives the controller component item
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return MechRackStructure.componentStack(MechRackStructure.CTRL);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative the rack comes apart without dropping the controller's component.
        if (player.isCreative() && !level.isClientSide)
            MechRackStructure.disassemble(level, pos, state.getValue(FACING), pos, false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * The block-type check skips disassembly when only this block's own state changes, such as a
     * new FACING, and the client never disassembles.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // take the rack apart while the block entity is still there to release its parts and mech
        if (!level.isClientSide && !state.is(newState.getBlock()))
            MechRackStructure.disassemble(level, pos, state.getValue(FACING), pos, true);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
