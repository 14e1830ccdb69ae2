package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * The URM II's master pattern: detection, assembly, and disassembly.
 *
 * <p>{@link #componentAt} defines what belongs at every cell.
 */
public final class Urm2Structure {

    /** Number of cells in the machine grid. */
    public static final int TOTAL = 112;

    private Urm2Structure() {
    }

    /**
     * The component that belongs at a cell, derived by region alone.
     *
     * <ul>
     *   <li>The outer ring (x=0, x=6, z=0, z=3) is crusher casing.</li>
     *   <li>Inside it, the bottom layer (y=0) is foundation.</li>
     *   <li>Above that, x=1 is electrical parts, x=2..3 centrifuge and the rest mechanical parts.</li>
     * </ul>
     */
    public static Block componentAt(int gx, int gy, int gz) {
        // The ring test runs first, so casing also wins on the bottom layer: (0,0,1) is casing,
        // not foundation.
        if (gx == 0 || gx == 6 || gz == 0 || gz == 3) {
            return ModBlocks.CRUSHER_CASING.get();
        }
        if (gy == 0) {
            return ModBlocks.URM2_FOUNDATION.get();
        }
        if (gx == 1) {
            return ModBlocks.CRUSHER_ELECTRICAL_PARTS.get();
        }
        // Here gx can only be 2..5. For example, (2,1,1) is centrifuge and (4,1,1) is mechanical
        // parts.
        if (gx <= 3) {
            return ModBlocks.URM2_CENTRIFUGE.get();
        }
        return ModBlocks.CRUSHER_MECHANICAL_PARTS.get();
    }

    /** How many grid cells hold their expected component here. */
    private static int matchCount(LevelReader level, BlockPos controller, Direction facing) {
        int count = 0;
        // Every cell is checked, unoccupied ones too, so a full score needs the components that
        // assembly will clear to air.
        for (int i = 0; i < TOTAL; i++) {
            int[] c = Urm2Layout.cell(i);
            BlockPos pos = Urm2Layout.toWorld(controller, facing, c[0], c[1], c[2]);
            if (level.getBlockState(pos).is(componentAt(c[0], c[1], c[2]))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tries every horizontal facing and every cell the clicked block could fill, and assembles the machine at the
     * first complete match.
     *
     * @return 112 when a machine was formed; the best match seen from any anchor otherwise
     */
    public static int assembleOrScore(Level level, BlockPos clicked) {
        BlockState clickedState = level.getBlockState(clicked);
        int best = 0;
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // Only anchors where the clicked block fits its cell are tried, so a block that is no
            // component scores 0.
            for (int i = 0; i < TOTAL; i++) {
                int[] c = Urm2Layout.cell(i);
                if (!clickedState.is(componentAt(c[0], c[1], c[2]))) {
                    continue;
                }
                // The controller is placed so that the clicked block lands on cell i.
                BlockPos controller = Urm2Layout.controllerFor(clicked, facing, i);
                int count = matchCount(level, controller, facing);
                if (count == TOTAL) {
                    // The first full match wins, in the order of facings and then cell indices.
                    assemble(level, controller, facing);
                    return TOTAL;
                }
                best = Math.max(best, count);
            }
        }
        return best;
    }

    /**
     * Swap every block in place: unoccupied cells become air, the controller and power port cells get their own
     * blocks, and every other cell becomes a part.
     */
    private static void assemble(Level level, BlockPos controller, Direction facing) {
        int ctrl = Urm2Layout.index(Urm2Layout.CTRL_X, Urm2Layout.CTRL_Y, Urm2Layout.CTRL_Z);
        for (int i = 0; i < TOTAL; i++) {
            int[] c = Urm2Layout.cell(i);
            BlockState state;
            // Unoccupied cells become air, and disassembly refunds their component.
            if (!Urm2Layout.isOccupied(c[0], c[1], c[2])) {
                state = Blocks.AIR.defaultBlockState();
            } else if (i == ctrl) {
                state = ModBlocks.URM2.get().defaultBlockState().setValue(Urm2ControllerBlock.FACING, facing);
            } else if (i == Urm2PowerPortBlock.INDEX) {
                state = ModBlocks.URM2_POWER_PORT.get().defaultBlockState()
                        .setValue(Urm2PowerPortBlock.HORIZONTAL_FACING, facing);
            } else {
                // CELL takes i directly, so i must stay within its 0..111 range.
                state = ModBlocks.URM2_PART.get().defaultBlockState()
                        .setValue(Urm2PartBlock.FACING, facing)
                        .setValue(Urm2PartBlock.CELL, i);
            }
            level.setBlock(Urm2Layout.toWorld(controller, facing, c[0], c[1], c[2]), state, Block.UPDATE_ALL);
        }
        // This runs once every block is placed, dropping cached capabilities at the occupied
        // cells.
        invalidateCapabilities(level, controller, facing);
        level.playSound(null, controller, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.8f, 0.7f);
    }

    /**
     * Pull the machine apart: the controller drops its contents, cells cleared to air on assembly drop their
     * component as an item, and remaining machine blocks turn back into their components.
     *
     * <p>{@code brokenPos}, when non-null, is the block being broken; it only drops its component when
     * {@code dropBroken} is set.
     */
    public static void disassemble(Level level, BlockPos controller, Direction facing, @Nullable BlockPos brokenPos,
            boolean dropBroken) {
        if (level.isClientSide || !(level.getBlockEntity(controller) instanceof Urm2ControllerBlockEntity urm)) {
            return;
        }
        // Replacing each machine block below fires its own onRemove, which calls back in here.
        // This flag makes those nested calls return.
        if (urm.isDisassembled()) {
            return; // already being torn down
        }
        // The flag must be set before any setBlock below, or the nested calls would tear the
        // machine down again.
        urm.markDisassembled();
        // Contents drop while the controller block entity still exists.
        urm.dropContents();

        for (int i = 0; i < TOTAL; i++) {
            int[] c = Urm2Layout.cell(i);
            BlockPos pos = Urm2Layout.toWorld(controller, facing, c[0], c[1], c[2]);
            Block component = componentAt(c[0], c[1], c[2]);
            // A null brokenPos never equals a position, so in that case no cell gets this
            // handling.
            if (pos.equals(brokenPos)) {
                if (dropBroken) {
                    Block.popResource(level, pos, new ItemStack(component));
                }
            } else if (!Urm2Layout.isOccupied(c[0], c[1], c[2])) {
                Block.popResource(level, pos, new ItemStack(component)); // cell was cleared on assembly: refund it
            } else if (isStructureBlock(level.getBlockState(pos))) {
                level.setBlock(pos, component.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // Cached capabilities at the changed positions are dropped.
        invalidateCapabilities(level, controller, facing);
    }

    /** Is this a block that still belongs to the machine? Only those are converted back to components. */
    private static boolean isStructureBlock(BlockState state) {
        return state.is(ModBlocks.URM2.get())
                || state.is(ModBlocks.URM2_PART.get())
                || state.is(ModBlocks.URM2_POWER_PORT.get());
    }

    /** Invalidates cached capabilities at every occupied cell of the machine. */
    public static void invalidateCapabilities(Level level, BlockPos controller, Direction facing) {
        for (BlockPos pos : Urm2Layout.occupied(controller, facing)) {
            level.invalidateCapabilities(pos);
        }
    }

    /** The item matching a single cell's component. */
    public static ItemStack componentStack(int cellIndex) {
        // cellIndex must be a valid grid index.
        int[] c = Urm2Layout.cell(cellIndex);
        return new ItemStack(componentAt(c[0], c[1], c[2]));
    }
}
