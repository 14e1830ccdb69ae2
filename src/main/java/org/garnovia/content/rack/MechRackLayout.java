/*
 * Describes the mech rack as a grid of 7 by 10 by 7 cells and loads per-cell data from two text
 * resources when the class first loads. The shapes file fills the collision shapes, ladder flags,
 * gangway pieces and named points, and the schema file fills the component letter of each cell.
 * Cells are addressed by a flat index, and `toWorld`, `controllerFor` and `point` map between cell
 * coordinates and world positions around a controller that may face any horizontal direction.
 * Everything here is static and read-only after loading.
 */
package org.garnovia.content.rack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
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
 * Layout of the mech rack structure.
 * <p>
 * Shapes come from {@code /matrix/mech_rack_shapes.txt}, space-separated lines:
 * <pre>cell    x y z  boxes
 *gangway x y z  boxes
 *ladder  x y z
 *point   NAME x y z</pre>
 * and the component schema from {@code /matrix/mech_rack_schema.txt}
 * ({@code row y z chars}, one character per cell x=0..6, {@code .} = empty).
 * Boxes are {@code x0 y0 z0 x1 y1 z1} in pixels (/16), separated by {@code ;},
 * given for facing NORTH; no boxes means a full block.
 */
public final class MechRackLayout {
    public static final int SIZE_X = 7;
    public static final int SIZE_Y = 10;
    public static final int SIZE_Z = 7;
    /**
     * 7 * 10 * 7 = 490 cells, flat indices 0..489.
     */
    public static final int CELLS = SIZE_X * SIZE_Y * SIZE_Z;
    /**
     * By `index()` the controller cell (0,2,0) is index 98 and the power cell (0,1,1) is index 56.
     */
    public static final int CTRL_X = 0, CTRL_Y = 2, CTRL_Z = 0;
    public static final int POWER_X = 0, POWER_Y = 1, POWER_Z = 1;

    /**
     * One letter per flat index; a cell keeps '.' unless a schema row sets it.
     */
    private static final char[] SCHEMA = new char[CELLS];
    /**
     * Per-cell shapes for each horizontal facing; a null entry means the shapes file had no cell
     * line for it.
     */
    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();
    private static final boolean[] LADDER = new boolean[CELLS];
    /** Gangway pieces: cell index and shape, in file order. */
    private static final List<Integer> GANGWAY = new ArrayList<>();
    /**
     * Runs parallel to `GANGWAY`, so the same list position is the same piece.
     */
    private static final List<Map<Direction, VoxelShape>> GANGWAY_SHAPES = new ArrayList<>();
    /**
     * Named points in unrotated structure coordinates, the NORTH frame, in blocks.
     */
    private static final Map<String, Vec3> POINTS = new HashMap<>();

    static {
        // Prefilling lets `SHAPES.set` work for any index and leaves unlisted cells as null shape
        // and '.' schema.
        for (int i = 0; i < CELLS; i++) {
            SHAPES.add(null);
            SCHEMA[i] = '.';
        }
        try (InputStream in = MechRackLayout.class.getResourceAsStream("/matrix/mech_rack_shapes.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/mech_rack_shapes.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 5 keeps every box, spaces included, in `p[4]` as one string.
                String[] p = line.trim().split(" ", 5);
                switch (p[0]) {
                    case "cell" -> SHAPES.set(index(p), rotations(p.length > 4 ? p[4] : ""));
                    case "ladder" -> LADDER[index(p)] = true;
                    case "gangway" -> {
                        GANGWAY.add(index(p));
                        GANGWAY_SHAPES.add(rotations(p.length > 4 ? p[4] : ""));
                    }
                    case "point" -> {
                        // Point lines carry a name before the coordinates, so they are split again
                        // without a limit.
                        String[] v = line.trim().split(" ");
                        POINTS.put(v[1], new Vec3(
                                Double.parseDouble(v[2]), Double.parseDouble(v[3]), Double.parseDouble(v[4])));
                    }
                    // Unknown kinds and blank lines are skipped.
                    default -> {
                    }
                }
            }
        } catch (Exception e) {
            // A bad line ends the reading of this file, but entries read before it stay, and class
            // loading still goes on.
            matrix.LOGGER.error("Failed to read mech rack shapes", e);
        }
        try (InputStream in = MechRackLayout.class.getResourceAsStream("/matrix/mech_rack_schema.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/mech_rack_schema.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] p = line.trim().split(" ");
                // Only lines of exactly four tokens starting with "row" count.
                if (p.length != 4 || !p[0].equals("row")) continue;
                int y = Integer.parseInt(p[1]), z = Integer.parseInt(p[2]);
                // Characters past the seventh are ignored, and a shorter row leaves its remaining
                // cells at '.'.
                for (int x = 0; x < SIZE_X && x < p[3].length(); x++) {
                    SCHEMA[index(x, y, z)] = p[3].charAt(x);
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read mech rack schema", e);
        }
    }

    private static int index(String[] p) {
        return index(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
    }

    /**
     * Unions the boxes in NORTH orientation, then builds one rotated copy per horizontal facing.
     * For example, "0 0 0 16 8 16" becomes a lower half-block from 0 to 0.5.
     */
    private static Map<Direction, VoxelShape> rotations(String boxes) {
        VoxelShape shape = Shapes.empty();
        if (!boxes.isBlank()) {
            for (String box : boxes.split(";")) {
                String[] v = box.trim().split(" ");
                shape = Shapes.or(shape, Shapes.box(
                        f(v[0]), f(v[1]), f(v[2]), f(v[3]), f(v[4]), f(v[5])));
            }
        }
        // A blank box list, or boxes with no volume, fall back to a full block.
        if (shape.isEmpty()) shape = Shapes.block();
        shape = shape.optimize();
        Map<Direction, VoxelShape> rotated = new EnumMap<>(Direction.class);
        // Only the four horizontal directions get keys in the map.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            rotated.put(d, Urm2Layout.rotate(shape, d));
        }
        return rotated;
    }

    private static double f(String s) {
        return Double.parseDouble(s) / 16.0;
    }

    private MechRackLayout() {
    }

    public static int index(int x, int y, int z) {
        // x varies fastest, then z, then y. For example, (0,2,0) gives (2*7+0)*7+0 = 98.
        return (y * SIZE_Z + z) * SIZE_X + x;
    }

    public static int[] cell(int index) {
        // Inverse of `index`: 98 gives x = 98 % 7 = 0, z = 14 % 7 = 0 and y = 98 / 49 = 2.
        int x = index % SIZE_X, z = (index / SIZE_X) % SIZE_Z, y = index / (SIZE_X * SIZE_Z);
        return new int[]{x, y, z};
    }

    public static char schema(int index) {
        return SCHEMA[index];
    }

    /**
     * Rotated collision/selection shape of one structure cell.
     */
    public static VoxelShape shape(int index, Direction facing) {
        Map<Direction, VoxelShape> m = SHAPES.get(index);
        // A cell that had no cell line gets a full block.
        return m == null ? Shapes.block() : m.get(facing);
    }

    public static boolean isLadder(int index) {
        return LADDER[index];
    }

    public static int gangwayPieces() {
        return GANGWAY.size();
    }

    public static int gangwayCell(int piece) {
        return GANGWAY.get(piece);
    }

    public static VoxelShape gangwayShape(int piece, Direction facing) {
        // A piece number past the loaded list yields a full block.
        return piece < GANGWAY_SHAPES.size() ? GANGWAY_SHAPES.get(piece).get(facing) : Shapes.block();
    }

    // ---- placement transforms ----

    /**
     * Structure cell coordinate -> world block, relative to the controller.
     */
    public static BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
        // The offset is taken from the controller's own cell and then rotated for the facing.
        BlockPos offset = new BlockPos(x - CTRL_X, y - CTRL_Y, z - CTRL_Z);
        return controller.offset(offset.rotate(Urm2Layout.rotationFor(facing)));
    }

    /**
     * Inverse of `toWorld`: from a cell's world position and its index, it subtracts the same
     * rotated offset to reach the controller.
     */
    public static BlockPos controllerFor(BlockPos pos, Direction facing, int index) {
        int[] c = cell(index);
        return pos.subtract(new BlockPos(c[0] - CTRL_X, c[1] - CTRL_Y, c[2] - CTRL_Z)
                .rotate(Urm2Layout.rotationFor(facing)));
    }

    /**
     * A named point in world coordinates, rotated with the controller facing.
     */
    public static Vec3 point(BlockPos controller, Direction facing, String name) {
        // An unknown name falls back to (3.5, 0, 3.5).
        Vec3 p = POINTS.getOrDefault(name, new Vec3(3.5, 0.0, 3.5));
        // Offsets are measured from the controller block's centre; the default point gives dx = dz
        // = 3.
        double dx = p.x - CTRL_X - 0.5;
        double dz = p.z - CTRL_Z - 0.5;
        double wx, wz;
        switch (facing) {
            case NORTH -> { wx = dx; wz = dz; }
            case SOUTH -> { wx = -dx; wz = -dz; }
            // With dx = dz = 3, EAST gives wx = -3 and wz = 3.
            case EAST -> { wx = -dz; wz = dx; }
            case WEST -> { wx = dz; wz = -dx; }
            default -> { wx = dx; wz = dz; }
        }
        // Height is not rotated; a point at y 2 sits on the controller's Y level.
        return new Vec3(controller.getX() + 0.5 + wx,
                controller.getY() + p.y - CTRL_Y,
                controller.getZ() + 0.5 + wz);
    }

    /**
     * Model yaw for the given controller facing.
     */
    public static float dockYaw(Direction facing) {
        return facing.toYRot();
    }

    /**
     * Offset of the model relative to the controller.
     */
    public static Vec3 modelOffset() {
        // Not rotated with facing; the y of -CTRL_Y reaches the structure's bottom layer.
        return new Vec3(3.0, -CTRL_Y, 3.0);
    }
}
