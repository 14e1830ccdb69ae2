package org.garnovia.content.crusher;

import com.simibubi.create.AllItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * The Crusher's fixed 3×3×3 structure: cell roles, mapping between local and
 * world positions, and assembly and disassembly.
 *
 * <p>Local coordinates run {@code 0..2} on each axis, with the controller at the centre.
 */
public final class CrusherStructure {

    /** What occupies a structure cell. {@code EMPTY} cells are cleared to air on assembly. */
    public enum Role {
        CONTROLLER,
        POWER_PORT,
        HOPPER_SHAFT,
        OUTPUT_MAIN,
        OUTPUT_EXTRA,
        FILLER,
        EMPTY
    }

    private CrusherStructure() {
    }

    /** Role of the cell at local coordinate {@code (x, y, z)} in {@code 0..2}. */
    public static Role roleAt(int x, int y, int z) {
        // Of the 27 cells: 1 controller, 2 empty, 1 power port, 1 hopper shaft, 2 outputs and 20
        // filler.
        if (x == 1 && y == 1 && z == 1) return Role.CONTROLLER;

        // Two open corners in the base.
        if (y == 0 && z == 0 && (x == 0 || x == 2)) return Role.EMPTY;

        // Power port on the side next to the controller.
        if (x == 0 && y == 1 && z == 1) return Role.POWER_PORT;

        // Hopper feed shaft above the controller.
        if (x == 1 && y == 2 && z == 1) return Role.HOPPER_SHAFT;

        // Main and extra outputs in the base.
        if (x == 2 && y == 0 && z == 1) return Role.OUTPUT_MAIN;
        if (x == 0 && y == 0 && z == 1) return Role.OUTPUT_EXTRA;

        return Role.FILLER;
    }

    /** Rotation that turns the north-facing template to face {@code facing}. */
    public static Rotation rotationFor(Direction facing) {
        // Vertical facings map to NONE, so they act like north.
        return switch (facing) {
            case NORTH -> Rotation.NONE;
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * NONE and CLOCKWISE_180 are their own inverses.
     */
    private static Rotation inverse(Rotation rotation) {
        return switch (rotation) {
            case CLOCKWISE_90 -> Rotation.COUNTERCLOCKWISE_90;
            case COUNTERCLOCKWISE_90 -> Rotation.CLOCKWISE_90;
            default -> rotation;
        };
    }

    /**
     * Local offset of a world block inside the structure, as local coordinates
     * {@code 0..2}, or {@code null} if it lies outside the 3×3×3 box.
     */
    public static int @Nullable [] toLocal(BlockPos corePos, Direction facing, BlockPos worldPos) {
        // Undo the facing's rotation, then shift by one so the core lands at (1,1,1). Example:
        // facing east, core (10,64,10), world (11,64,10) gives rel (1,0,0), rotated
        // counter-clockwise to (0,0,-1), so local (1,1,0).
        BlockPos rel = worldPos.subtract(corePos).rotate(inverse(rotationFor(facing)));
        int x = rel.getX() + 1;
        int y = rel.getY() + 1;
        int z = rel.getZ() + 1;
        if (x < 0 || x > 2 || y < 0 || y > 2 || z < 0 || z > 2) return null;
        return new int[]{x, y, z};
    }

    /**
     * World position of the local structure cell {@code (x, y, z)}.
     */
    public static BlockPos toWorld(BlockPos corePos, Direction facing, int x, int y, int z) {
        // Exact inverse of toLocal: local (1,1,0) facing east maps back to core + (1,0,0).
        return corePos.offset(new BlockPos(x - 1, y - 1, z - 1).rotate(rotationFor(facing)));
    }

    // ---- Assembly / disassembly ----

    /** Items tagged as wrenches. */
    private static final TagKey<Item> WRENCHES =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "tools/wrench"));
    public static boolean isWrench(ItemStack stack) {
        // Accepts the common wrench tag and Create's wrench.
        return stack.is(WRENCHES) || stack.is(AllItems.WRENCH.get());
    }

    /** Component block the cell at local {@code (x, y, z)} is built from. */
    public static Block componentAt(int x, int y, int z) {
        // Components differ from roles. The two EMPTY corners must hold casing to match, even
        // though assembly clears them.
        if (x == 1 && y == 1 && z == 1) return ModBlocks.CRUSHER_CORE.get();
        // The centre column, core excluded, takes mechanical parts; this includes the hopper shaft
        // cell at (1,2,1).
        if (x == 1 && z == 1) return ModBlocks.CRUSHER_MECHANICAL_PARTS.get();
        // Middle-layer cells (1,1,0), (1,1,2) and (0,1,1), the power port. Cells on the centre
        // column are already caught above.
        if (y == 1 && ((x == 1 && z != 1) || (x == 0 && z == 1))) return ModBlocks.CRUSHER_ELECTRICAL_PARTS.get();
        return ModBlocks.CRUSHER_CASING.get();
    }

    /**
     * Count (without mutating) how many of the 27 cells around a candidate core
     * already hold the component block expected there.
     */
    private static int matchCount(LevelReader level, BlockPos core, Direction facing) {
        int matches = 0;
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            if (level.getBlockState(toWorld(core, facing, x, y, z)).is(componentAt(x, y, z))) matches++;
        }
        return matches;
    }

    /**
     * Assembles the first fully matching structure around {@code clicked} and returns 27;
     * otherwise returns the best match count found.
     */
    public static int assembleOrScore(Level level, BlockPos clicked) {
        int best = 0;
        // betweenClosed reuses one mutable position, hence the immutable copy below. All 27
        // candidate cores are tried with 4 facings each, and the first full match in that order
        // wins.
        for (BlockPos core : BlockPos.betweenClosed(clicked.offset(-1, -1, -1), clicked.offset(1, 1, 1))) {
            if (!level.getBlockState(core).is(ModBlocks.CRUSHER_CORE.get())) continue;
            BlockPos corePos = core.immutable();
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                int score = matchCount(level, corePos, facing);
                // A full match assembles at once, and the partial best is no longer relevant.
                if (score == 27) { assemble(level, corePos, facing); return 27; }
                best = Math.max(best, score);
            }
        }
        return best;
    }

    private static void assemble(Level level, BlockPos core, Direction facing) {
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            switch (roleAt(x, y, z)) {
                case CONTROLLER -> level.setBlock(toWorld(core, facing, x, y, z),
                        ModBlocks.CRUSHER.get().defaultBlockState().setValue(CrusherBlock.FACING, facing), 3);
                case POWER_PORT -> level.setBlock(toWorld(core, facing, x, y, z),
                        ModBlocks.CRUSHER_POWER_PORT.get().defaultBlockState()
                                .setValue(CrusherPowerPortBlock.HORIZONTAL_FACING, facing), 3);
                // Both the feed opening and the open corners become air. Their components come
                // back only as dropped items on disassembly.
                case HOPPER_SHAFT, EMPTY -> level.setBlock(toWorld(core, facing, x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                default -> level.setBlock(toWorld(core, facing, x, y, z), ModBlocks.CRUSHER_PART.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // Runs after every cell is placed, so no capability is rebuilt from a half-built
        // structure.
        invalidateCapabilities(level, core, facing);
        level.playSound(null, core, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.6f, 1.2f);
    }

    public static void invalidateCapabilities(Level level, BlockPos corePos, Direction facing) {
        for (BlockPos pos : occupied(corePos, facing)) level.invalidateCapabilities(pos);
    }

    /**
     * Tear the machine down: the controller's contents drop, structure blocks revert
     * to their component blocks, and cells cleared on assembly drop their components
     * as items. The broken cell drops its component only if {@code dropBrokenPart}.
     */
    public static void disassemble(Level level, BlockPos core, Direction facing, @Nullable BlockPos brokenPart, boolean dropBrokenPart) {
        if (level.isClientSide) return;
        if (!(level.getBlockEntity(core) instanceof CrusherBlockEntity crusher)) return;
        // Set before any cell is replaced, so a call that reaches here again while the cells below
        // are swapped stops at this check.
        if (crusher.isDisassembled()) return;
        crusher.markDisassembled();
        // Contents must drop before the controller cell is reverted to its core block.
        crusher.dropContents();
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            BlockPos pos = toWorld(core, facing, x, y, z);
            Block original = componentAt(x, y, z);
            Role role = roleAt(x, y, z);
            // A null brokenPart never equals a position, so every cell is handled normally.
            if (pos.equals(brokenPart)) {
                if (dropBrokenPart) Block.popResource(level, pos, new ItemStack(original));
                continue;
            }
            if (role != Role.EMPTY && role != Role.HOPPER_SHAFT) {
                // Only cells still holding structure blocks are reverted; anything a player put
                // there is left alone.
                if (isStructureBlock(level.getBlockState(pos))) level.setBlock(pos, original.defaultBlockState(), Block.UPDATE_ALL);
            } else {
                // EMPTY and HOPPER_SHAFT cells were cleared to air, so their components are
                // returned as items instead of placed.
                Block.popResource(level, pos, new ItemStack(original));
            }
        }
        // Capabilities cached for the occupied cells are stale now.
        for (BlockPos pos : occupied(core, facing)) level.invalidateCapabilities(pos);
    }

    private static boolean isStructureBlock(BlockState state) {
        return state.is(ModBlocks.CRUSHER.get()) || state.is(ModBlocks.CRUSHER_PART.get())
                || state.is(ModBlocks.CRUSHER_POWER_PORT.get());
    }

    /**
     * The component item for a structure cell; falls back to the casing when no
     * controller or cell is found.
     */
    public static ItemStack componentStackAt(LevelReader level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // findController never returns the controller's own cell, because CONTROLLER is not a
        // part, so that cell is resolved directly.
        BlockPos core = state.is(ModBlocks.CRUSHER.get()) ? pos : findController(level, pos);
        // Also reached for the hopper shaft and empty cells, which findController does not match.
        if (core == null) return new ItemStack(ModBlocks.CRUSHER_CASING.get());
        int[] local = toLocal(core, level.getBlockState(core).getValue(CrusherBlock.FACING), pos);
        return new ItemStack(local == null ? ModBlocks.CRUSHER_CASING.get()
                : componentAt(local[0], local[1], local[2]));
    }

    /** A structural cell was replaced by another block: tear the machine down, dropping the broken part. */
    public static void onPartRemoved(Level level, BlockPos pos, BlockState oldState, BlockState newState) {
        // A state change within the same block is not a removal.
        if (level.isClientSide || oldState.is(newState.getBlock())) return;
        BlockPos core = findController(level, pos);
        // The cell has already been replaced, so the core is found from the neighbours.
        if (core != null) disassemble(level, core, level.getBlockState(core).getValue(CrusherBlock.FACING), pos, true);
    }

    /** A creative player broke a structural cell: tear down without dropping the broken part. */
    public static void onPartBrokenByPlayer(Level level, BlockPos pos, Player player) {
        // The creative break drops nothing, so the broken part is not dropped here either.
        if (level.isClientSide || !player.isCreative()) return;
        // The controller cell is its own core; findController would not match it.
        BlockPos core = level.getBlockState(pos).is(ModBlocks.CRUSHER.get()) ? pos : findController(level, pos);
        if (core != null) disassemble(level, core, level.getBlockState(core).getValue(CrusherBlock.FACING), pos, false);
    }

    /**
     * The controller position plus every placed part cell of the structure.
     */
    public static List<BlockPos> occupied(BlockPos corePos, Direction facing) {
        // Yields 24 positions: the controller plus the 23 part cells.
        List<BlockPos> cells = new ArrayList<>(25);
        cells.add(corePos);
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            if (isPart(roleAt(x, y, z))) cells.add(toWorld(corePos, facing, x, y, z));
        }
        return cells;
    }

    /** Whether a cell holds a placed part block (excludes the controller and open cells). */
    public static boolean isPart(@Nullable Role role) {
        // The hopper shaft is left open as the feed opening.
        return role != null && role != Role.CONTROLLER && role != Role.EMPTY
                && role != Role.HOPPER_SHAFT;
    }

    /** Find the Crusher core that this part belongs to, or null if it is detached. */
    @Nullable
    public static BlockPos findController(LevelReader level, BlockPos partPos) {
        // Every part is at most one block from the core on each axis, so scanning this 3×3×3
        // neighbourhood finds it. The first match is returned.
        for (BlockPos candidate : BlockPos.betweenClosed(partPos.offset(-1, -1, -1), partPos.offset(1, 1, 1))) {
            BlockState state = level.getBlockState(candidate);
            if (!state.is(ModBlocks.CRUSHER.get())) continue;
            Role role = roleOf(candidate, state.getValue(CrusherBlock.FACING), partPos);
            // The candidate is a reused mutable position.
            if (isPart(role)) return candidate.immutable();
        }
        return null;
    }

    /** Role of world position {@code worldPos} in the structure anchored at {@code corePos}. */
    @Nullable
    public static Role roleOf(BlockPos corePos, Direction facing, BlockPos worldPos) {
        int[] local = toLocal(corePos, facing, worldPos);
        return local == null ? null : roleAt(local[0], local[1], local[2]);
    }

}
