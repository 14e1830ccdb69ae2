package org.garnovia.content.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * Assembly and teardown of the mech rack. The player builds the schema from
 * component blocks; using one of them checks all four facings, and a complete
 * match replaces the components with the controller, the power port and the
 * invisible part blocks. Teardown puts the components back.
 */
public final class MechRackStructure {
    /**
     * Counts every non-'.' schema character. Any character that component() does not map can never
     * match, so a schema containing one can never be assembled.
     */
    public static final int TOTAL = (int) java.util.stream.IntStream.range(0, MechRackLayout.CELLS)
            .filter(i -> MechRackLayout.schema(i) != '.').count();
    /** Cell of the controller block. */
    static final int CTRL = MechRackLayout.index(MechRackLayout.CTRL_X, MechRackLayout.CTRL_Y, MechRackLayout.CTRL_Z);
    /** Cell of the power port. */
    static final int POWER = MechRackLayout.index(MechRackLayout.POWER_X, MechRackLayout.POWER_Y, MechRackLayout.POWER_Z);
    /** Schema chars that stand for a component. '.' = no component there. */
    private static final String LETTERS = "SRWAPK";

    private MechRackStructure() {
    }

    @Nullable
    public static Block component(char c) {
        return switch (c) {
            case 'S' -> ModBlocks.MECH_RACK_BASE.get();
            case 'R' -> ModBlocks.MECH_RACK_FRAME.get();
            case 'W' -> ModBlocks.MECH_RACK_CATWALK.get();
            case 'A' -> ModBlocks.MECH_RACK_ARM.get();
            case 'P' -> ModBlocks.MECH_RACK_POWER.get();
            case 'K' -> ModBlocks.MECH_RACK_CONTROLLER.get();
            default -> null;
        };
    }

    public static boolean isComponent(BlockState state) {
        for (char c : LETTERS.toCharArray()) {
            if (state.is(component(c))) return true;
        }
        return false;
    }

    /**
     * The block expected at a structure cell, or null for '.' (no
     * component there).
     */
    @Nullable
    public static Block componentAt(int cellIndex) {
        return component(MechRackLayout.schema(cellIndex));
    }

    private static boolean matches(LevelReader level, BlockPos controller, Direction facing, int cellIndex) {
        Block block = componentAt(cellIndex);
        int[] p = MechRackLayout.cell(cellIndex);
        // '.' cells never match, so they never add to a count.
        return block != null && level.getBlockState(MechRackLayout.toWorld(controller, facing, p[0], p[1], p[2])).is(block);
    }

    /** Number of cells matching at a given orientation (for partial-match feedback). */
    private static int matchCount(LevelReader level, BlockPos controller, Direction facing) {
        int n = 0;
        for (int i = 0; i < MechRackLayout.CELLS; i++)
            if (matches(level, controller, facing, i)) n++;
        return n;
    }

    /**
     * For every facing and every cell the clicked block could fill, takes the
     * resulting controller position (its cell must match too) and counts the
     * matching cells. A full match assembles the rack and returns TOTAL;
     * otherwise the best count is returned.
     */
    public static int assembleOrScore(Level level, BlockPos clicked) {
        BlockState clickedState = level.getBlockState(clicked);
        int best = 0;
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (int i = 0; i < MechRackLayout.CELLS; i++) {
                Block block = componentAt(i);
                // Only cells whose component is the clicked block are candidates, and each gives
                // one controller position.
                if (block == null || !clickedState.is(block)) continue;
                BlockPos controller = MechRackLayout.controllerFor(clicked, facing, i);
                // Checking the controller cell first skips the full 490-cell count for positions
                // that cannot match.
                if (!matches(level, controller, facing, CTRL)) continue;
                int n = matchCount(level, controller, facing);
                // The first full match wins, so facing order decides between orientations that
                // both match.
                if (n == TOTAL) {
                    assemble(level, controller, facing);
                    return TOTAL;
                }
                best = Math.max(best, n);
            }
        }
        return best;
    }

    private static void assemble(Level level, BlockPos controller, Direction facing) {
        for (int i = 0; i < MechRackLayout.CELLS; i++) {
            // Cells marked '.' are never touched in the world.
            if (componentAt(i) == null) continue;
            int[] p = MechRackLayout.cell(i);
            BlockState state;
            if (i == CTRL) {
                state = ModBlocks.MECH_RACK.get().defaultBlockState().setValue(MechRackBlock.FACING, facing);
            } else if (i == POWER) {
                state = ModBlocks.MECH_RACK_POWER_PORT.get().defaultBlockState()
                        .setValue(MechRackPowerPortBlock.HORIZONTAL_FACING, facing);
            } else {
                state = ModBlocks.MECH_RACK_PART.get().defaultBlockState()
                        .setValue(MechRackPartBlock.FACING, facing)
                        .setValue(MechRackPartBlock.CELL, i);
            }
            level.setBlock(MechRackLayout.toWorld(controller, facing, p[0], p[1], p[2]), state, Block.UPDATE_ALL);
        }
        level.playSound(null, controller, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1f, 0.6f);
        level.playSound(null, controller, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8f, 0.8f);
    }

    /**
     * Teardown: turns the assembled blocks back into their components. The
     * block at brokenPos is left alone and, if dropBroken, drops its component.
     */
    public static void disassemble(Level level, BlockPos controller, Direction facing,
                                   @Nullable BlockPos brokenPos, boolean dropBroken) {
        if (level.isClientSide) return;
        // Runs only once per rack.
        if (!(level.getBlockEntity(controller) instanceof MechRackBlockEntity rack)
                || rack.isDisassembled()) return;
        rack.markDisassembled();
        // Release whatever the rack holds before it comes apart.
        rack.releaseAll();
        for (int i = 0; i < MechRackLayout.CELLS; i++) {
            Block block = componentAt(i);
            if (block == null) continue;
            int[] p = MechRackLayout.cell(i);
            BlockPos pos = MechRackLayout.toWorld(controller, facing, p[0], p[1], p[2]);
            // The broken block is already being removed, so it only drops its item. A null
            // brokenPos matches no cell.
            if (pos.equals(brokenPos)) {
                if (dropBroken) Block.popResource(level, pos, new ItemStack(block));
                continue;
            }
            BlockState state = level.getBlockState(pos);
            // Blocks at a cell that no longer belong to the rack are left as they are.
            if (state.is(ModBlocks.MECH_RACK.get()) || state.is(ModBlocks.MECH_RACK_PART.get())
                    || state.is(ModBlocks.MECH_RACK_POWER_PORT.get())) {
                level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /** Component item of a structure cell. */
    public static ItemStack componentStack(int cellIndex) {
        Block block = componentAt(cellIndex);
        // Cells marked '.' give an empty stack.
        return block == null ? ItemStack.EMPTY : new ItemStack(block);
    }
}
