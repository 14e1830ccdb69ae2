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
 * Una celda no-controlador de la MRS4. Aporta el collider por celda ({@link #getShape}),
 * deja pasar la luz y, en las celdas de puerto, lleva un block entity.
 * ──────────────────────────────
 * ¿Qué es?
 * ─────────
 * Es el "relleno" de la MRS4: los bloques que forman el cuerpo del multibloque.
 * Al desensamblar se reponen las piezas componente originales.
 */
public class Mrs4PartBlock extends Block implements EntityBlock {

    /** Orientación: hacia dónde mira la frente de la MRS4. */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Celda del multibloque. */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, Mrs4Layout.CELLS - 1);

    /** Indices de las celdas que llevan BE de puerto de item. */
    public static final int INLET = Mrs4Layout.index(Mrs4Layout.INLET_X, Mrs4Layout.INLET_Y, Mrs4Layout.INLET_Z);
    /**
     * These two CELL values are the only cells that get a block entity in newBlockEntity; every
     * other cell has none.
     */
    public static final int OUTPUT = Mrs4Layout.index(Mrs4Layout.OUTPUT_X, Mrs4Layout.OUTPUT_Y, Mrs4Layout.OUTPUT_Z);

    public Mrs4PartBlock(BlockBehaviour.Properties props) {
        super(props);
        // CELL ranges from 0 to CELLS - 1, so 0 is always a valid default. assemble sets both
        // FACING and CELL on every part it places.
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(CELL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CELL);
    }

    // ── block entity — solo en los puertos ───────────────────────────────────

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        int cell = state.getValue(CELL);
        // Returns null for every cell except INLET and OUTPUT, so only the two item ports carry a
        // Mrs4PortBlockEntity.
        return cell == INLET || cell == OUTPUT ? new Mrs4PortBlockEntity(pos, state) : null;
    }

    // ── render ────────────────────────────────────────────────────────────────

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn for the cell itself, but getShape still provides its outline and
        // collider.
        return RenderShape.INVISIBLE;
    }

    // ── bounding por celda ───────────────────────────────────────────────────

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The shape depends on both the cell and the facing, so the same cell index gets a rotated
        // box in each of the four poses.
        return Mrs4Layout.shape(state.getValue(CELL), state.getValue(FACING));
    }

    // ── luz ──────────────────────────────────────────────────────────────────

    /** Deja pasar la luz del cielo a través de la celda. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** Sin sombreado: la celda no oscurece a sus vecinas. */
    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1f;
    }

    // ── interacción → cableado al controller ────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        Direction facing = state.getValue(FACING);
        // controllerOf returns null when the controller was replaced or faces another way. In that
        // case the click is not handled here.
        BlockPos controller = controllerOf(level, pos, facing, state.getValue(CELL));
        // PASS cuando no hay controller (estructura desensamblada): el click sigue
        // de largo por el dispatch general.
        return controller == null
                ? InteractionResult.PASS
                : Mrs4ControllerBlock.openTerminal(level, controller, facing, player, hit);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block gives the original component item for this cell, not the part block. It gives
        // an empty stack if the schema has no piece at that index.
        return Mrs4Structure.componentStack(state.getValue(CELL));
    }

    // ── ensamblado ────────────────────────────────────────────────────────────

    /** El controller cuya pose casa con (facing, cell); se verifica siempre en mundo
     *  que alli haya un controller con la misma orientacion. Null si no lo hay. */
    public static @Nullable BlockPos controllerOf(BlockGetter level, BlockPos pos, Direction facing, int cell) {
        // The position comes only from (pos, facing, cell). The world check makes a part whose
        // controller is gone or rotated report no controller.
        BlockPos controller = Mrs4Layout.controllerFor(pos, facing, cell);
        BlockState s = level.getBlockState(controller);
        return s.is(ModBlocks.MRS4.get()) && s.getValue(Mrs4ControllerBlock.FACING) == facing
                ? controller : null;
    }

    /** Desensambla la maquina (idempotente via markDisassembled) si hay controller.
     * @param dropBroken si la pieza rota deja su item. */
    private static void breakMachine(Level level, BlockPos pos, @Nullable BlockPos controller, boolean dropBroken) {
        // Nothing runs on the client. A null controller means the machine was already taken apart
        // or never matched.
        if (level.isClientSide() || controller == null) return;
        Mrs4Structure.disassemble(level, controller,
                level.getBlockState(controller).getValue(Mrs4ControllerBlock.FACING), pos, dropBroken);
    }

    // Sin item en creativo.
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.isCreative()) {
            // In creative, the machine is taken apart here without dropping the broken piece. When
            // onRemove runs later, the controller cell already holds its component block, so
            // controllerOf returns null and nothing drops.
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // Only a change to a different block takes the machine apart. A state change of this same
        // block does not.
        if (!state.is(newState.getBlock())) {
            breakMachine(level, pos, controllerOf(level, pos, state.getValue(FACING), state.getValue(CELL)), true);
        }
    }

}
