/*
 * Controller cell of the BM-12 multiblock. It owns the Bm12ControllerBlockEntity, stores the
 * horizontal facing that the layout is rotated by, and draws no block model. Its hit shape is the
 * controller's own cell from Bm12Layout. A click on the console region opens the machine menu with
 * the controller position attached. Removing the block tears the whole structure down through
 * Bm12Structure before the block entity is removed.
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

public class Bm12ControllerBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Layout index of the controller cell, computed once; both the hit shape and the pick-block
     * stack are looked up by it.
     */
    private static final int CTRL = Bm12Layout.index(Bm12Layout.CTRL_X, Bm12Layout.CTRL_Y, Bm12Layout.CTRL_Z);

    public Bm12ControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH until a facing is set.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Bm12ControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other block entity type gets no ticker, which is what keeps the casts below valid.
        if (type != ModBlockEntities.BM12.get()) return null;
        // The side is fixed for a level, so each level gets one lambda: clientTick on the client,
        // serverTick on the server.
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((Bm12ControllerBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((Bm12ControllerBlockEntity) blockEntity).serverTick();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block model, so this cell draws nothing of its own.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the controller's slice of the multiblock shape, rotated by the stored facing.
        return Bm12Layout.shape(CTRL, state.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Skylight passes through and the cell gets full shade brightness, so it neither blocks
        // sky light nor darkens neighbouring faces.
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return openTerminal(level, pos, state.getValue(FACING), player, hit);
    }

    /**
     * The method is static and takes the controller position and facing as arguments, so it does
     * not depend on the clicked block being the controller. A hit outside the console returns PASS
     * and the click carries on. Otherwise the server opens the menu and writes the controller
     * position, which Bm12Menu's client constructor reads back.
     */
    static InteractionResult openTerminal(Level level, BlockPos controller, Direction facing, Player player, BlockHitResult hit) {
        if (!Bm12Layout.isConsole(controller, facing, hit.getLocation())) return InteractionResult.PASS;
        if (!level.isClientSide && level.getBlockEntity(controller) instanceof Bm12ControllerBlockEntity be)
            player.openMenu(be, buf -> buf.writeBlockPos(controller));
        // Both sides report success, so the client counts the click as handled even though only
        // the server opens the menu.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block gives the component item for the controller's cell, whatever the world holds.
        return Bm12Structure.componentStack(CTRL);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only for a creative player on the server, and passes a final argument of false; the
        // removal path below passes true.
        if (player.isCreative() && !level.isClientSide)
            Bm12Structure.disassemble(level, pos, state.getValue(FACING), pos, false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Disassembly runs only when the block itself changes; a same-block state change, such as a
     * new facing, leaves the structure assembled.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // tear down before super.onRemove removes the block entity that drops the contents
        if (!level.isClientSide && !state.is(newState.getBlock()))
            Bm12Structure.disassemble(level, pos, state.getValue(FACING), pos, true);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
