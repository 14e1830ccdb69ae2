/*
 * Holds the VM-3's fixed 4×2×2 footprint and the cells of its controller and port. Static
 * initialization reads a text resource containing scale, offset and one line per cell listing
 * boxes in pixel units. Each cell's shape is stored pre-rotated for the four horizontal facings.
 * index, cell, toWorld and controllerFor convert between flat cell indices, machine-local
 * coordinates and world positions relative to the controller, and isConsole tests whether a hit
 * point falls on the terminal area.
 */
package org.garnovia.content.vm3;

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
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.matrix;

/** Konstanten und Geometrie der VM-3. Die Form liegt nicht im Code, sondern unter
 *  {@code /matrix/vm3_shapes.txt}. */
public final class Vm3Layout {

    /**
     * 4·2·2 = 16 cells, indexed 0 to 15.
     */
    public static final int SIZE_X = 4;
    public static final int SIZE_Y = 2;
    public static final int SIZE_Z = 2;

    /**
     * The controller cell has index 3.
     */
    public static final int CTRL_X = 3;
    public static final int CTRL_Y = 0;
    public static final int CTRL_Z = 0;

    /**
     * The port cell (0,1,0) has index 8.
     */
    public static final int PORT_X = 0;
    public static final int PORT_Y = 1;
    public static final int PORT_Z = 0;

    /**
     * Read from the resource; 0.4 and -15 remain when a line is missing or reading fails before
     * it.
     */
    public static final float SCALE;
    public static final float OFFSET;

    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();

    /**
     * Pixels in a machine-local frame centered on the footprint: x runs from -32 to 32, z from -16
     * to 16, and y from the machine's bottom.
     */
    private static final double CONSOLE_X0 = 15.0;
    private static final double CONSOLE_X1 = 31.0;
    private static final double CONSOLE_Y1 = 18.5;
    private static final double CONSOLE_FRONT_Z = -11.0;

    static {
        float scale = 0.4f;
        float offset = -15f;

        // Filled with null so cells can be set in any order; cells never listed fall back to a
        // full block in shape.
        for (int i = 0; i < SIZE_X * SIZE_Y * SIZE_Z; i++) {
            SHAPES.add(null);
        }

        try (InputStream in = Vm3Layout.class.getResourceAsStream("/matrix/vm3_shapes.txt")) {
            if (in == null) {
                throw new IllegalStateException("missing /matrix/vm3_shapes.txt");
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;

            while ((line = reader.readLine()) != null) {
                // The limit of 5 keeps the whole semicolon-separated box list together in the last
                // field.
                String[] p = line.trim().split(" ", 5);

                // Unknown keywords and blank lines match no case and are skipped.
                switch (p[0]) {
                    case "scale" -> scale = Float.parseFloat(p[1]);
                    case "offset" -> offset = Float.parseFloat(p[1]);
                    case "cell" -> {
                        int index = index(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));

                        VoxelShape shape = Shapes.empty();
                        if (p.length > 4) {
                            for (String box : p[4].split(";")) {
                                String[] v = box.trim().split(" ");
                                // Each box is six pixel values; f divides by 16, so "0 0 0 16 8
                                // 16" is the lower half of a block.
                                shape = Shapes.or(shape, Shapes.box(f(v[0]), f(v[1]), f(v[2]), f(v[3]), f(v[4]), f(v[5])));
                            }
                        }
                        // A cell with no boxes gets a full block instead of no collision.
                        if (shape.isEmpty()) {
                            shape = Shapes.block();
                        }
                        shape = shape.optimize();

                        Map<Direction, VoxelShape> rotated = new EnumMap<>(Direction.class);
                        for (Direction d : Direction.Plane.HORIZONTAL) {
                            rotated.put(d, Urm2Layout.rotate(shape, d));
                        }
                        SHAPES.set(index, rotated);
                    }
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read VM-3 layout", e);
        }

        SCALE = scale;
        OFFSET = offset;
    }

    private static double f(String s) {
        return Double.parseDouble(s) / 16.0;
    }

    private Vm3Layout() {
    }

    /**
     * x varies fastest, then z, then y: (3,1,1) gives (1·2+1)·4+3 = 15.
     */
    public static int index(int x, int y, int z) {
        return (y * SIZE_Z + z) * SIZE_X + x;
    }

    /**
     * Inverse of index: 15 gives x = 15%4 = 3, z = (15/4)%2 = 1, y = 15/8 = 1.
     */
    public static int[] cell(int index) {
        int x = index % SIZE_X;
        int z = (index / SIZE_X) % SIZE_Z;
        int y = index / (SIZE_X * SIZE_Z);
        return new int[]{x, y, z};
    }

    public static VoxelShape shape(int index, Direction facing) {
        Map<Direction, VoxelShape> m = SHAPES.get(index);
        // The maps only hold horizontal keys, so facing must be horizontal.
        return m == null ? Shapes.block() : m.get(facing);
    }

    /** Ob der getroffene Punkt im Terminal-Abschnitt der Maschine liegt. */
    public static boolean isConsole(BlockPos controller, Direction facing, Vec3 point) {
        double dx = point.x - controller.getX() - 0.5;
        double dz = point.z - controller.getZ() - 0.5;

        double lx;
        double lz;
        switch (facing) {
            case EAST -> {
                lx = dz;
                lz = -dx;
            }
            case SOUTH -> {
                lx = -dx;
                lz = -dz;
            }
            case WEST -> {
                lx = -dz;
                lz = dx;
            }
            default -> {
                lx = dx;
                lz = dz;
            }
        }

        // lx+0.5+CTRL_X is the distance in blocks from the footprint's low x edge (0 to 4);
        // multiplying by 16 and subtracting 32 centers it, so the controller block spans x 16 to
        // 32 and z -16 to 0.
        double px = (lx + 0.5 + CTRL_X) * 16 - SIZE_X * 8;
        double py = (point.y - controller.getY() + CTRL_Y) * 16;
        double pz = (lz + 0.5 + CTRL_Z) * 16 - SIZE_Z * 8;

        // The console is the strip from x 15 to 31, up to 18.5 pixels high, and within 5 pixels of
        // the z -16 face.
        return px >= CONSOLE_X0 && px <= CONSOLE_X1 && py <= CONSOLE_Y1 && pz <= CONSOLE_FRONT_Z;
    }

    public static BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
        Rotation rot = Urm2Layout.rotationFor(facing);
        // The cell's offset from the controller cell is rotated for the facing and added to the
        // controller position.
        return controller.offset(new BlockPos(x - CTRL_X, y - CTRL_Y, z - CTRL_Z).rotate(rot));
    }

    public static BlockPos controllerFor(BlockPos pos, Direction facing, int index) {
        int[] c = cell(index);
        Rotation rot = Urm2Layout.rotationFor(facing);
        // Subtracts the same rotated offset toWorld adds, so toWorld(controllerFor(p, f, i), f, x,
        // y, z) with the cell of i returns p.
        return pos.subtract(new BlockPos(c[0] - CTRL_X, c[1] - CTRL_Y, c[2] - CTRL_Z).rotate(rot));
    }
}
