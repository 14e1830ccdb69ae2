/*
 * Describes the multiblock grid and maps between cell indices, model coordinates and world
 * positions relative to the controller cell. A static initializer reads two text resources: one
 * with scale, offset and per-cell collision boxes, one with a schema character for each cell.
 * Shapes are read in the north-facing frame and pre-rotated for every horizontal facing with
 * Urm2Layout.rotate. toWorld and controllerFor use the same rotation, so they undo each other. If
 * reading fails, the error is logged, cells parsed so far are kept, and the rest fall back to '.'
 * and full blocks.
 */
package org.garnovia.content.mrs4;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.matrix;

/**
 * Cell layout of the MRS-4 multiblock: a 15x6x7 grid of cells (630 in all),
 * north-facing, with per-cell collision shapes and a schema read from
 * resources.
 */
public final class Mrs4Layout {

    public static final int SIZE_X = 15;
    public static final int SIZE_Y = 6;
    public static final int SIZE_Z = 7;
    public static final int CELLS = SIZE_X * SIZE_Y * SIZE_Z; // 630

    /** Controller model cell. */
    public static final int CTRL_X = 9;
    public static final int CTRL_Y = 1;
    public static final int CTRL_Z = 0;

    /** Matter inlet cell. */
    public static final int INLET_X = 14;
    public static final int INLET_Y = 1;
    public static final int INLET_Z = 4;

    /** Item output cell. */
    public static final int OUTPUT_X = 1;
    public static final int OUTPUT_Y = 1;
    public static final int OUTPUT_Z = 0;

    /** Energy inlet cell. */
    public static final int POWER_X = 1;
    public static final int POWER_Y = 4;
    public static final int POWER_Z = 1;

    /** Scale/offset read from the shapes file. */
    public static final float SCALE;
    public static final float OFFSET;

    /**
     * Filled with '.' and null before any file is read, so a missing or short file still leaves a
     * lookup for every index.
     */
    private static final char[] SCHEMA = new char[CELLS];
    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();

    // Console bounds in model voxels (north-facing frame).
    private static final double CONSOLE_X0 = 15, CONSOLE_X1 = 35;
    private static final double CONSOLE_Y0 = 7, CONSOLE_Y1 = 33;
    private static final double CONSOLE_FRONT_Z = -47;

    private static double f(String s) {
        // Converts voxel units into block units; for example, 8 becomes 0.5.
        return Double.parseDouble(s) / 16.0;
    }

    static {
        // These defaults remain if the file has no scale or offset line, or if reading fails.
        float scaleRead = 0.19f, offsetRead = -15f;
        for (int i = 0; i < CELLS; i++) {
            SHAPES.add(null);
            SCHEMA[i] = '.';
        }
        try (InputStream in = Mrs4Layout.class.getResourceAsStream("/matrix/mrs4_shapes.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/mrs4_shapes.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 5 keeps the whole box list in p[4]. A cell line reads "cell x y z"
                // followed by ';'-separated boxes of six numbers: min x y z, then max x y z. Lines
                // with any other keyword are ignored.
                String[] p = line.trim().split(" ", 5);
                switch (p[0]) {
                    case "scale" -> scaleRead = Float.parseFloat(p[1]);
                    case "offset" -> offsetRead = Float.parseFloat(p[1]);
                    case "cell" -> {
                        int index = index(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                        VoxelShape shape = Shapes.empty();
                        if (p.length > 4) for (String box : p[4].split(";")) {
                            String[] v = box.trim().split(" ");
                            shape = Shapes.or(shape, Shapes.box(
                                    f(v[0]), f(v[1]), f(v[2]), f(v[3]), f(v[4]), f(v[5])));
                        }
                        // A cell with no boxes collides as a full block; optimize merges the
                        // united boxes.
                        if (shape.isEmpty()) shape = Shapes.block();
                        shape = shape.optimize();
                        Map<Direction, VoxelShape> rotated = new EnumMap<>(Direction.class);
                        for (Direction d : Direction.Plane.HORIZONTAL) rotated.put(d, Urm2Layout.rotate(shape, d));
                        SHAPES.set(index, rotated);
                    }
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read MRS-4 shapes", e);
        }
        try (InputStream in = Mrs4Layout.class.getResourceAsStream("/matrix/mrs4_schema.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/mrs4_schema.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] p = line.trim().split(" ");
                // Only lines of the form "row y z chars" count. Characters past the 15th are
                // ignored, and a shorter row leaves its remaining cells as '.'.
                if (p.length != 4 || !p[0].equals("row")) continue;
                int y = Integer.parseInt(p[1]), z = Integer.parseInt(p[2]);
                for (int x = 0; x < SIZE_X && x < p[3].length(); x++) SCHEMA[index(x, y, z)] = p[3].charAt(x);
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read MRS-4 schema", e);
        }
        // Assigned once after both reads, because the static finals can't be written inside the
        // loops.
        SCALE = scaleRead;
        OFFSET = offsetRead;
    }

    private Mrs4Layout() {
    }

    public static int index(int x, int y, int z) {
        // x varies fastest, then z, then y. For example, the controller cell (9, 1, 0) is
        // (1*7+0)*15+9 = 114.
        return (y * SIZE_Z + z) * SIZE_X + x;
    }

    public static int[] cell(int index) {
        // Inverse of index: 114 gives x = 114 % 15 = 9, z = (114 / 15) % 7 = 0 and y = 114 / 105 =
        // 1.
        int x = index % SIZE_X;
        int z = (index / SIZE_X) % SIZE_Z;
        int y = index / (SIZE_X * SIZE_Z);
        return new int[]{x, y, z};
    }

    public static char schema(int index) {
        return SCHEMA[index];
    }

    /** Per-cell collision for the given facing; a full block where no shape was read. */
    public static VoxelShape shape(int index, Direction facing) {
        Map<Direction, VoxelShape> m = SHAPES.get(index);
        // A cell with no shape read collides as a full block.
        return m == null ? Shapes.block() : m.get(facing);
    }

    // ---- Multiblock geometry ----

    /** True when {@code point} falls within the console area in front of the controller. */
    public static boolean isConsole(BlockPos controller, Direction facing, Vec3 point) {
        // Horizontal offset from the controller block's centre, rotated back into the north-facing
        // frame according to facing.
        double dx = point.x - controller.getX() - 0.5;
        double dz = point.z - controller.getZ() - 0.5;
        double lx, lz;
        switch (facing) {
            case EAST -> { lx = dz; lz = -dx; }
            case SOUTH -> { lx = -dx; lz = -dz; }
            case WEST -> { lx = -dz; lz = dx; }
            default -> { lx = dx; lz = dz; }
        }
        // Adds the controller's cell position, converts to voxels and recentres on the model. A
        // point at the controller's centre gives px = 9.5*16-120 = 32, py = 1.5*16 = 24 and pz =
        // 0.5*16-56 = -48, which is inside the console bounds.
        double px = (lx + 0.5 + CTRL_X) * 16 - SIZE_X * 8;
        double py = (point.y - controller.getY() + CTRL_Y) * 16;
        double pz = (lz + 0.5 + CTRL_Z) * 16 - SIZE_Z * 8;
        return px >= CONSOLE_X0 && px <= CONSOLE_X1 && py >= CONSOLE_Y0 && py <= CONSOLE_Y1
                && pz <= CONSOLE_FRONT_Z;
    }

    /** World position of a model cell. */
    public static BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
        // The cell's offset from the controller cell, rotated to the facing and added to the
        // controller's position.
        return controller.offset(
                new BlockPos(x - CTRL_X, y - CTRL_Y, z - CTRL_Z).rotate(Urm2Layout.rotationFor(facing)));
    }

    /** The controller position implied by a block broken at a model cell. */
    public static BlockPos controllerFor(BlockPos pos, Direction facing, int index) {
        // Reverses toWorld for a broken block. Cell 114, the controller cell, has a zero offset
        // and gives back pos itself.
        int[] c = cell(index);
        return pos.subtract(new BlockPos(c[0] - CTRL_X, c[1] - CTRL_Y, c[2] - CTRL_Z)
                .rotate(Urm2Layout.rotationFor(facing)));
    }
}
