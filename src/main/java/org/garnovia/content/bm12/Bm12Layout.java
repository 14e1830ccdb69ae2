/*
 * Loads per-cell collision shapes and a per-cell schema character for a 7×5×5 cell grid from two
 * classpath text files, once, in the static initializer. After that the static state is only read.
 * Cells are addressed by a flat index with x varying fastest, then z, then y. World positions are
 * offsets from a controller cell at (3,1,0), rotated by the controller's facing. If loading fails,
 * the error is logged and defaults remain: '.' schema characters, a full block for each unread
 * cell, scale 0.38 and offset -13.
 */
package org.garnovia.content.bm12;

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

public final class Bm12Layout {
    public static final int SIZE_X = 7;
    public static final int SIZE_Y = 5;
    public static final int SIZE_Z = 5;
    public static final int CELLS = SIZE_X * SIZE_Y * SIZE_Z;
    public static final int CTRL_X = 3;
    public static final int CTRL_Y = 1;
    public static final int CTRL_Z = 0;
    public static final int OUTPUT_X = 0;
    public static final int OUTPUT_Y = 0;
    public static final int OUTPUT_Z = 0;
    public static final int POWER_X = 0;
    public static final int POWER_Y = 3;
    public static final int POWER_Z = 1;
    /**
     * Set from a "scale" line in the shapes file, otherwise 0.38; OFFSET works the same way from
     * an "offset" line with default -13.
     */
    public static final float SCALE;
    public static final float OFFSET;

    /**
     * Indexed by index(); cells that no "row" line reaches keep '.'.
     */
    private static final char[] SCHEMA = new char[CELLS];
    /**
     * A null entry means the shapes file had no "cell" line for that index, and shape() then
     * returns a full block.
     */
    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();
    /**
     * Console bounds in model pixels, in the centred local frame computed by isConsole; on z only
     * a front limit exists, so any point in front of -27.5 passes that test.
     */
    private static final double CONSOLE_X0 = -5.5;
    private static final double CONSOLE_X1 = 19.5;
    private static final double CONSOLE_Y0 = 0.0;
    private static final double CONSOLE_Y1 = 41.0;
    private static final double CONSOLE_FRONT_Z = -27.5;

    static {
        float scale = 0.38f;
        float offset = -13f;
        // Prefilling lets SHAPES.set(i, ...) address any index and gives every cell a value even
        // when both files fail.
        for (int i = 0; i < CELLS; i++) {
            SHAPES.add(null);
            SCHEMA[i] = '.';
        }
        try (InputStream s = Bm12Layout.class.getResourceAsStream("/matrix/bm12_shapes.txt")) {
            if (s == null) throw new IllegalStateException("missing /matrix/bm12_shapes.txt");
            BufferedReader r = new BufferedReader(new InputStreamReader(s, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                // The limit of 5 keeps the whole box list in p[4], spaces included; the expected
                // form is "cell x y z" followed by boxes separated by ';', each box six pixel
                // numbers.
                String[] p = line.trim().split(" ", 5);
                switch (p[0]) {
                    case "scale" -> scale = Float.parseFloat(p[1]);
                    case "offset" -> offset = Float.parseFloat(p[1]);
                    case "cell" -> {
                        int i = index(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                        VoxelShape shape = Shapes.empty();
                        // For example, the box "0 0 0 16 8 16" becomes (0, 0, 0) to (1, 0.5, 1) in
                        // block units through coord().
                        if (p.length > 4) for (String box : p[4].split(";")) {
                            String[] b = box.trim().split(" ");
                            shape = Shapes.or(shape, Shapes.box(coord(b[0]), coord(b[1]), coord(b[2]),
                                    coord(b[3]), coord(b[4]), coord(b[5])));
                        }
                        // A cell line with no boxes gives a full block.
                        if (shape.isEmpty()) shape = Shapes.block();
                        shape = shape.optimize();
                        Map<Direction, VoxelShape> byDirection = new EnumMap<>(Direction.class);
                        // Each horizontal facing is rotated once here, so getShape lookups do no
                        // rotation work.
                        for (Direction d : Direction.Plane.HORIZONTAL)
                            byDirection.put(d, Urm2Layout.rotate(shape, d));
                        SHAPES.set(i, byDirection);
                    }
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read BM-12 shapes", e);
        }
        try (InputStream s = Bm12Layout.class.getResourceAsStream("/matrix/bm12_schema.txt")) {
            if (s == null) throw new IllegalStateException("missing /matrix/bm12_schema.txt");
            BufferedReader r = new BufferedReader(new InputStreamReader(s, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                String[] p = line.trim().split(" ");
                // Row lines read "row y z chars", where the character at position x fills cell x;
                // characters past the seventh are ignored and a shorter string leaves '.'.
                if (p.length == 4 && p[0].equals("row")) {
                    int y = Integer.parseInt(p[1]);
                    int z = Integer.parseInt(p[2]);
                    for (int x = 0; x < SIZE_X && x < p[3].length(); x++)
                        SCHEMA[index(x, y, z)] = p[3].charAt(x);
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read BM-12 schema", e);
        }
        SCALE = scale;
        OFFSET = offset;
    }

    // model pixels to block units
    private static double coord(String s) {
        return Double.parseDouble(s) / 16.0;
    }

    private Bm12Layout() {}

    /**
     * Example: the controller cell (3,1,0) gives (1*5+0)*7+3 = 38.
     */
    public static int index(int x, int y, int z) { return (y * SIZE_Z + z) * SIZE_X + x; }
    /**
     * Inverse of index(): 38 gives x = 38%7 = 3, z = 38/7%5 = 0, y = 38/35 = 1.
     */
    public static int[] cell(int index) {
        int x = index % SIZE_X;
        int z = index / SIZE_X % SIZE_Z;
        int y = index / (SIZE_X * SIZE_Z);
        return new int[] {x, y, z};
    }
    public static char schema(int index) { return SCHEMA[index]; }
    /**
     * Only the four horizontal facings have entries in a loaded cell's map.
     */
    public static VoxelShape shape(int index, Direction facing) {
        Map<Direction, VoxelShape> byDirection = SHAPES.get(index);
        return byDirection == null ? Shapes.block() : byDirection.get(facing);
    }
    /**
     * Moves the point to an offset from the controller block's centre, then turns it into the
     * north-facing local frame so that one set of console bounds serves all facings.
     */
    public static boolean isConsole(BlockPos controller, Direction facing, Vec3 point) {
        double dx = point.x - controller.getX() - .5;
        double dz = point.z - controller.getZ() - .5;
        double lx, lz;
        // Example for EAST: an offset of dx = 1, dz = 0 becomes lx = 0, lz = -1.
        switch (facing) {
            case EAST -> { lx = dz; lz = -dx; }
            case SOUTH -> { lx = -dx; lz = -dz; }
            case WEST -> { lx = -dz; lz = dx; }
            default -> { lx = dx; lz = dz; }
        }
        // local position in model pixels
        double px = (lx + .5 + CTRL_X) * 16 - 56.0;
        double py = (point.y - controller.getY() + CTRL_Y) * 16;
        double pz = (lz + .5 + CTRL_Z) * 16 - 40.0;
        return px >= CONSOLE_X0 && px <= CONSOLE_X1
                && py >= CONSOLE_Y0 && py <= CONSOLE_Y1
                && pz <= CONSOLE_FRONT_Z;
    }
    /**
     * Adds the cell's offset from the controller cell, rotated by the facing, to the controller
     * position; cell (3,1,0) maps to the controller itself for every facing.
     */
    public static BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
        return controller.offset(new BlockPos(x - CTRL_X, y - CTRL_Y, z - CTRL_Z).rotate(Urm2Layout.rotationFor(facing)));
    }
    /**
     * Undoes toWorld by subtracting the same rotated offset, so toWorld(controllerFor(p, f, i), f,
     * cell(i)) gives back p.
     */
    public static BlockPos controllerFor(BlockPos pos, Direction facing, int index) {
        int[] c = cell(index);
        return pos.subtract(new BlockPos(c[0] - CTRL_X, c[1] - CTRL_Y, c[2] - CTRL_Z).rotate(Urm2Layout.rotationFor(facing)));
    }
}
