/*
 * Forms and breaks the BM12 multiblock. assembleOrScore starts from any placed component and tries
 * every horizontal facing and every layout cell that block could fill. For each guess it works out
 * where the controller would be, and when all cells match it swaps them for formed blocks: the
 * controller, the power port, or part blocks that record their cell index. disassemble walks the
 * same cells and turns formed blocks back into their component blocks. Both end by invalidating
 * capabilities at the layout's output cell.
 */
package org.garnovia.content.bm12;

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
 * Multiblock assembly and disassembly logic for the BM12 structure.
 *
 * <p>Any component block of the layout may serve as the assembly trigger.</p>
 */
public final class Bm12Structure {
    /**
     * Number of layout cells that hold a component, meaning every schema entry other than '.'. A
     * frame counts as complete only when matchCount reaches this value.
     */
    public static final int TOTAL = (int) java.util.stream.IntStream.range(0, Bm12Layout.CELLS)
            .filter(index -> Bm12Layout.schema(index) != '.')
            .count();
    /**
     * Flat layout index of the controller cell. It is used to test for a controller before full
     * scoring and to pick which cell becomes the formed controller.
     */
    private static final int CTRL = Bm12Layout.index(Bm12Layout.CTRL_X, Bm12Layout.CTRL_Y, Bm12Layout.CTRL_Z);

    private Bm12Structure() {}

    /**
     * Maps a schema character to its unformed component block. Any character not listed, including
     * '.', yields null, and callers treat that as an empty cell.
     */
    @Nullable
    public static Block component(char key) {
        return switch (key) {
            case 'C' -> ModBlocks.BM12_CASING.get();
            case 'B' -> ModBlocks.BM12_BIOCHAMBER.get();
            case 'G' -> ModBlocks.BM12_GROWTH.get();
            case 'P' -> ModBlocks.BM12_PROCESSOR.get();
            case 'V' -> ModBlocks.BM12_CONVEYOR.get();
            case 'E' -> ModBlocks.BM12_ENERGY.get();
            case 'T' -> ModBlocks.BM12_PIPE.get();
            case 'F' -> ModBlocks.BM12_VENT.get();
            case 'H' -> ModBlocks.BM12_HATCH.get();
            case 'D' -> ModBlocks.BM12_DECOR.get();
            case 'K' -> ModBlocks.BM12_CONTROLLER.get();
            default -> null;
        };
    }

    public static boolean isComponent(BlockState state) {
        // Each of these keys has a case in component, so no null block reaches state.is.
        for (char key : "CBGPVETFHDK".toCharArray()) {
            if (state.is(component(key))) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static Block componentAt(int idx) {
        return component(Bm12Layout.schema(idx));
    }

    /**
     * True only if the cell has a component and the world block at that cell, rotated by facing
     * around the controller, is that component.
     */
    private static boolean matches(LevelReader level, BlockPos controller, Direction facing, int idx) {
        Block block = componentAt(idx);
        int[] c = Bm12Layout.cell(idx);
        return block != null && level.getBlockState(Bm12Layout.toWorld(controller, facing, c[0], c[1], c[2])).is(block);
    }

    private static int matchCount(LevelReader level, BlockPos controller, Direction facing) {
        int count = 0;
        for (int i = 0; i < Bm12Layout.CELLS; i++) {
            if (matches(level, controller, facing, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Attempts to assemble the structure if a controller frame is complete.
     *
     * @param level the level
     * @param pos   any component position
     * @return number of matching cells
     */
    public static int assembleOrScore(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        int best = 0;
        // Every horizontal facing is tried because the clicked block gives no hint of orientation.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // A block type may appear in several cells, so each cell holding the clicked block is
            // a separate guess for where the structure sits.
            for (int i = 0; i < Bm12Layout.CELLS; i++) {
                Block block = componentAt(i);
                if (block == null || !state.is(block)) {
                    continue;
                }
                // Treats pos as cell i and works back to where the controller would be for this
                // facing.
                BlockPos controller = Bm12Layout.controllerFor(pos, facing, i);
                // A single-cell check on the controller rules out most guesses before the full
                // scan over every cell.
                if (!matches(level, controller, facing, CTRL)) {
                    continue;
                }
                int count = matchCount(level, controller, facing);
                // The first complete match assembles and returns; the remaining facings and cells
                // are not tried.
                if (count == TOTAL) {
                    assemble(level, controller, facing);
                    return TOTAL;
                }
                if (count > best) {
                    best = count;
                }
            }
        }
        // Highest partial count over all guesses, or 0 when no guess had its controller in place.
        return best;
    }

    private static void assemble(Level level, BlockPos controller, Direction facing) {
        for (int i = 0; i < Bm12Layout.CELLS; i++) {
            if (componentAt(i) == null) {
                continue;
            }
            int[] c = Bm12Layout.cell(i);
            BlockPos world = Bm12Layout.toWorld(controller, facing, c[0], c[1], c[2]);
            // The controller cell and the power port cell get their own blocks. Every other cell
            // becomes a part block that stores its own index in CELL, so it can later be mapped
            // back to its component.
            BlockState target = i == CTRL
                    ? ModBlocks.BM12.get().defaultBlockState().setValue(Bm12ControllerBlock.FACING, facing)
                    : i == Bm12PowerPortBlock.INDEX
                    ? ModBlocks.BM12_POWER_PORT.get().defaultBlockState().setValue(Bm12PowerPortBlock.HORIZONTAL_FACING, facing)
                    : ModBlocks.BM12_PART.get()
                    .defaultBlockState()
                    .setValue(Bm12PartBlock.FACING, facing)
                    .setValue(Bm12PartBlock.CELL, i);
            level.setBlock(world, target, Block.UPDATE_ALL);
        }
        // Lets capability lookups at the output cell see the newly formed blocks.
        invalidateCapabilities(level, controller, facing);
        level.playSound(null, controller, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0F, 0.6F);
        level.playSound(null, controller, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8F, 0.8F);
    }

    /**
     * Disassembles a multiblock and restores all parts to their original block types.
     *
     * @param level      the level
     * @param controller the controller position
     * @param facing     the controller facing direction
     * @param brokenPos  a position that was broken first
     * @param dropBroken whether to drop the item for {@code brokenPos}
     */
    public static void disassemble(Level level, BlockPos controller, Direction facing, @Nullable BlockPos brokenPos, boolean dropBroken) {
        if (level.isClientSide) {
            return;
        }
        // Disassembly runs at most once per controller entity. Without that entity there is
        // nothing to act on, and any call after marking returns here.
        if (!(level.getBlockEntity(controller) instanceof Bm12ControllerBlockEntity be) || be.isDisassembled()) {
            return;
        }
        // Marking before the loop means any call made while the blocks below are replaced returns
        // at the check above.
        be.markDisassembled();
        be.dropContents();
        for (int i = 0; i < Bm12Layout.CELLS; i++) {
            Block block = componentAt(i);
            if (block == null) {
                continue;
            }
            int[] c = Bm12Layout.cell(i);
            BlockPos world = Bm12Layout.toWorld(controller, facing, c[0], c[1], c[2]);
            // The broken cell is not restored; its component item is dropped instead when
            // dropBroken is set. A null brokenPos never equals a position, so then every cell is
            // restored.
            if (world.equals(brokenPos)) {
                if (dropBroken) {
                    Block.popResource(level, world, new ItemStack(block));
                }
                continue;
            }
            BlockState state = level.getBlockState(world);
            // Only cells still holding a formed block are reverted; anything else now in the cell
            // is left as it is.
            if (state.is(ModBlocks.BM12.get()) || state.is(ModBlocks.BM12_PART.get())
                    || state.is(ModBlocks.BM12_POWER_PORT.get())) {
                level.setBlock(world, block.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        invalidateCapabilities(level, controller, facing);
    }

    /**
     * The output cell comes from the layout's OUTPUT offsets, rotated by facing around the
     * controller.
     */
    public static void invalidateCapabilities(Level level, BlockPos controller, Direction facing) {
        level.invalidateCapabilities(Bm12Layout.toWorld(controller, facing, Bm12Layout.OUTPUT_X, Bm12Layout.OUTPUT_Y, Bm12Layout.OUTPUT_Z));
    }

    /**
     * Empty stack for cells without a component.
     */
    public static ItemStack componentStack(int idx) {
        Block block = componentAt(idx);
        return block == null ? ItemStack.EMPTY : new ItemStack(block);
    }
}
