package org.garnovia.content.vm3;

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

/** The VM3's fixed 4×2×2 layout — blueprint assembly and disassembly, plus the positions of controller and power port. */
public final class Vm3Structure {

    private Vm3Structure() {
    }

    /** Number of footprint cells. */
    public static final int TOTAL = 16;

    /**
     * The component block expected at footprint cell {@code (x, y, z)}.
     */
    public static Block componentAt(int x, int y, int z) {
        // The z = 1 layer is all casing.
        if (z == 1) return ModBlocks.VM3_CASING.get();
        // On the z = 0 layer, x = 3 holds console (y = 0) and tape drive (y = 1). x = 0 holds
        // processor (y = 0) and power (y = 1). x = 1 and 2 are memory, so 4 of those 8 cells are
        // memory.
        if (x == 3)
            return y == 0 ? ModBlocks.VM3_CONSOLE.get() : ModBlocks.VM3_TAPE_DRIVE.get();
        if (x == 0)
            return y == 1 ? ModBlocks.VM3_POWER.get() : ModBlocks.VM3_PROCESSOR.get(); // processor + power
        return ModBlocks.VM3_MEMORY.get();
    }

    /**
     * Counts the footprint cells, placed from controllerPos under facing, that hold their expected
     * component. The result runs from 0 to TOTAL.
     */
    private static int matchCount(LevelReader level, BlockPos controllerPos, Direction facing) {
        int matches = 0;
        for (int i = 0; i < TOTAL; i++) {
            int[] c = Vm3Layout.cell(i);
            if (level.getBlockState(Vm3Layout.toWorld(controllerPos, facing, c[0], c[1], c[2])).is(componentAt(c[0], c[1], c[2])))
                matches++;
        }
        return matches;
    }

    /**
     * Given the block just right-clicked, tries to complete the blueprint: if every footprint cell matches under any
     * horizontal facing, places the machine and returns {@link #TOTAL}; otherwise returns the best partial match count.
     */
    public static int assembleOrScore(Level level, BlockPos clicked) {
        BlockState clickedState = level.getBlockState(clicked);
        int best = 0;

        // Every facing and every cell the clicked block could fill is tried as an anchor, so the
        // blueprint completes from whichever component is clicked. A component used in several
        // cells, such as memory or casing, is tried at each of them.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (int i = 0; i < TOTAL; i++) {
                int[] c = Vm3Layout.cell(i);
                if (!clickedState.is(componentAt(c[0], c[1], c[2]))) continue;
                BlockPos controllerPos = Vm3Layout.controllerFor(clicked, facing, i);
                int matches = matchCount(level, controllerPos, facing);
                // The first full match wins. If more than one layout fits, the facing order
                // decides which one is built.
                if (matches == TOTAL) {
                    assemble(level, controllerPos, facing);
                    return TOTAL;
                }
                if (matches > best) best = matches;
            }
        }
        // This is 0 when the clicked block is no component of the machine.
        return best;
    }

    private static void assemble(Level level, BlockPos controllerPos, Direction facing) {
        // Each cell becomes the controller, the power port, or a part block carrying its cell
        // index, all with the same facing.
        int controllerCell = Vm3Layout.index(Vm3Layout.CTRL_X, Vm3Layout.CTRL_Y, Vm3Layout.CTRL_Z);   // controller cell
        for (int i = 0; i < TOTAL; i++) {
            int[] c = Vm3Layout.cell(i);
            BlockState state;
            if (i == controllerCell)
                state = ModBlocks.VM3.get().defaultBlockState().setValue(Vm3ControllerBlock.FACING, facing);
            else if (i == Vm3PowerPortBlock.INDEX)
                state = ModBlocks.VM3_POWER_PORT.get().defaultBlockState().setValue(Vm3PowerPortBlock.HORIZONTAL_FACING, facing);
            else
                state = ModBlocks.VM3_PART.get().defaultBlockState().setValue(Vm3PartBlock.FACING, facing).setValue(Vm3PartBlock.CELL, i);
            level.setBlock(Vm3Layout.toWorld(controllerPos, facing, c[0], c[1], c[2]), state, Block.UPDATE_ALL);
        }

        level.playSound(null, controllerPos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.8f, 1.2f);
    }

    public static void disassemble(Level level, BlockPos controllerPos, Direction facing,
                                    @Nullable BlockPos brokenPos, boolean dropBroken) {
        // Re-entrancy guard: each cell's setBlock re-fires onRemove.
        if (level.isClientSide) return;
        // Also stops when the controller is gone. Once the loop has replaced the controller cell,
        // later re-entrant calls fail here too.
        if (!(level.getBlockEntity(controllerPos) instanceof Vm3ControllerBlockEntity console)
                || console.isDisassembled()) return;

        console.markDisassembled();           // before iterating

        // Drop the controller's contents before the structure is torn down.
        console.dropContents();

        for (int i = 0; i < TOTAL; i++) {
            int[] c = Vm3Layout.cell(i);
            BlockPos pos = Vm3Layout.toWorld(controllerPos, facing, c[0], c[1], c[2]);
            Block component = componentAt(c[0], c[1], c[2]);

            // The broken cell is never set back. Its component is dropped as an item only when
            // dropBroken is true, so creative breaks drop nothing.
            if (pos.equals(brokenPos)) {
                if (dropBroken) Block.popResource(level, pos, new ItemStack(component));
            } else {
                BlockState state = level.getBlockState(pos);
                // Only cells still holding machine blocks are restored. Anything else now standing
                // in a cell is left as it is.
                if (state.is(ModBlocks.VM3.get()) || state.is(ModBlocks.VM3_PART.get())
                        || state.is(ModBlocks.VM3_POWER_PORT.get()))
                    level.setBlock(pos, component.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /** The component block item for a footprint cell. */
    public static ItemStack componentStack(int cellIndex) {
        int[] c = Vm3Layout.cell(cellIndex);
        return new ItemStack(componentAt(c[0], c[1], c[2]));
    }
}
