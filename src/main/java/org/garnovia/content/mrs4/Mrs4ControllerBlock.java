package org.garnovia.content.mrs4;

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
 * La celda controlador de la MRS4. Lleva el block entity de la máquina y fija la
 * orientación de todas las demás celdas.
 * ──────────────────────────────
 * ¿Qué es?
 * ─────────
 * El "cerebro" de la MRS4: tickea la replicación, abre la terminal cuando se clica
 * la consola y, al romperse, desmonta el multibloque entero.
 */
public class Mrs4ControllerBlock extends Block implements EntityBlock {

    /** Orientación: hacia dónde mira la frente de la MRS4. */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Celda del controlador en el layout. */
    private static final int CTRL = Mrs4Layout.index(Mrs4Layout.CTRL_X, Mrs4Layout.CTRL_Y, Mrs4Layout.CTRL_Z);

    public Mrs4ControllerBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // ── block entity + ticker ────────────────────────────────────────────────

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Mrs4ControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Other block entity types get no ticker, so the casts below only ever see MRS-4
        // controllers.
        if (type != ModBlockEntities.MRS4.get()) return null;
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((Mrs4ControllerBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((Mrs4ControllerBlockEntity) blockEntity).serverTick();
    }

    // ── render: lo dibuja el renderer del block entity ──────────────────────

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    // ── bounding de la celda ─────────────────────────────────────────────────

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The shape is the controller cell's part of the layout, rotated by the facing, rather
        // than a full cube.
        return Mrs4Layout.shape(CTRL, state.getValue(FACING));
    }

    // ── luz ──────────────────────────────────────────────────────────────────

    /** Deja pasar la luz del cielo, como las demás celdas. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** Sin sombreado: la celda no oscurece a sus vecinas. */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1f;
    }

    // ── interacción → terminal ───────────────────────────────────────────────

    /** La consola cae en parte sobre la propia celda del controlador. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The controller's own position is passed as the controller.
        return openTerminal(level, pos, state.getValue(FACING), player, hit);
    }

    /** Si el click cae en la consola, el servidor abre el menú del controller (con su
     *  posición en el buffer); si no, PASS y el click sigue de largo. */
    static InteractionResult openTerminal(Level level, BlockPos controller, Direction facing, Player player,
                                          BlockHitResult hit) {
        // The exact hit point in world coordinates is tested. A click on the rest of this cell
        // returns PASS.
        if (!Mrs4Layout.isConsole(controller, facing, hit.getLocation())) return InteractionResult.PASS;
        // The menu opens on the server only. The position written here is what the Mrs4Menu buffer
        // constructor reads back.
        if (!level.isClientSide() && level.getBlockEntity(controller) instanceof Mrs4ControllerBlockEntity mrs)
            player.openMenu(mrs, buf -> buf.writeBlockPos(controller));
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block always yields the controller cell's component, whatever the level holds.
        return Mrs4Structure.componentStack(CTRL);
    }

    // ── desmontaje ───────────────────────────────────────────────────────────

    // Sin item en creativo.
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only for creative players on the server, with the last argument false. onRemove
        // passes true instead.
        if (player.isCreative() && !level.isClientSide()) {
            Mrs4Structure.disassemble(level, pos, state.getValue(FACING), pos, false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Desmonta ANTES de super.onRemove: el block entity tiene que seguir ahí para
     *  soltar su contenido. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change of state within the same block, such as a new facing, does not tear the machine
        // down. Nothing runs on the client.
        if (!level.isClientSide() && !state.is(newState.getBlock())) {
            Mrs4Structure.disassemble(level, pos, state.getValue(FACING), pos, true);
        }
        // super.onRemove runs last, after the teardown above.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

}
