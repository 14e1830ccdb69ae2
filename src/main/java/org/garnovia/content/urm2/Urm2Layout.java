package org.garnovia.content.urm2;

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

import org.garnovia.matrix;

/**
 * Layout of the 7x4x4 URM-2 structure, with per-cell collision read from
 * {@code /matrix/urm2_shapes.txt}.
 *
 * <p>Local cells are indexed x first, then z, then y. The model faces north and is
 * rotated about the controller cell for the other facings.
 */
public final class Urm2Layout {

    public static final int SIZE_X = 7;
    public static final int SIZE_Y = 4;
    public static final int SIZE_Z = 4;

    /**
     * Controller cell.
     */
    public static final int CTRL_X = 3, CTRL_Y = 0, CTRL_Z = 1;

    /**
     * Port cell.
     */
    public static final int PORT_X = 0, PORT_Y = 2, PORT_Z = 0;

    /**
     * Scrap intake cell.
     */
    public static final int INTAKE_X = 6, INTAKE_Y = 1, INTAKE_Z = 0;

    /**
     * Outlet cell.
     */
    public static final int OUTLET_X = 0, OUTLET_Y = 1, OUTLET_Z = 2;

    /**
     * Ladder column, covering the lowest two layers.
     */
    private static final int LADDER_X = 5, LADDER_Z = 0;

    /**
     * Set from the layout file, or from the defaults below if it lacks them or fails to load.
     */
    public static final float SCALE, OFFSET;
    public static final float[] FAN_PIVOT;

    private static final boolean[] OCCUPIED = new boolean[SIZE_X * SIZE_Y * SIZE_Z];

    /**
     * Per-cell collision, pre-rotated into the four horizontal facings.
     */
    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();

    static {
        float scale = 0.4f, offset = -15f;
        float[] pivot = {0f, 0f, 0f};
        // Filled with nulls so set(index) works for any cell. Cells the file never names fall back
        // to a full block in shape().
        for (int i = 0; i < OCCUPIED.length; i++) SHAPES.add(null);

        // A missing file or a bad line is logged, not thrown. Anything read before the failure is
        // kept.
        try (InputStream in = Urm2Layout.class.getResourceAsStream("/matrix/urm2_shapes.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/urm2_shapes.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 5 keeps all of a cell's boxes together in p[4]. "pivot" reads p[2]
                // to p[4] and skips p[1].
                String[] p = line.trim().split(" ", 5);
                switch (p[0]) {
                    case "scale" -> scale = Float.parseFloat(p[1]);
                    case "offset" -> offset = Float.parseFloat(p[1]);
                    case "pivot" -> pivot = new float[]{Float.parseFloat(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4])};
                    case "cell" -> {
                        int index = index(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                        OCCUPIED[index] = true;
                        VoxelShape s = Shapes.empty();
                        // boxes are given in pixels, separated by ';'
                        if (p.length > 4) for (String box : p[4].split(";")) {
                            String[] v = box.trim().split(" ");
                            s = Shapes.or(s, Shapes.box(f(v[0]), f(v[1]), f(v[2]), f(v[3]), f(v[4]), f(v[5])));
                        }
                        // A cell listed without boxes collides as a full block.
                        if (s.isEmpty()) s = Shapes.block();
                        s = s.optimize();
                        Map<Direction, VoxelShape> rotated = new EnumMap<>(Direction.class);
                        // Each shape is rotated once here instead of on every lookup.
                        for (Direction d : Direction.Plane.HORIZONTAL) rotated.put(d, rotate(s, d));
                        SHAPES.set(index, rotated);
                    }
                    default -> {
                        // other lines are ignored
                    }
                }
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read URM-2 layout", e);
        }

        SCALE = scale;
        OFFSET = offset;
        FAN_PIVOT = pivot;
    }

    /** Converts pixels to block units. */
    private static double f(String s) {
        // 16 pixels per block: 8 becomes 0.5.
        return Double.parseDouble(s) / 16.0;
    }

    private Urm2Layout() {
    }

    public static int index(int x, int y, int z) {
        // x runs fastest, then z, then y. The controller (3,0,1) is index 10, and indices run from
        // 0 to 111.
        return (y * SIZE_Z + z) * SIZE_X + x;
    }

    /**
     * The result is ordered {x, y, z}, unlike the index order, so c[1] is y.
     */
    public static int[] cell(int index) {
        int x = index % SIZE_X;
        int z = (index / SIZE_X) % SIZE_Z;
        int y = index / (SIZE_X * SIZE_Z);
        return new int[]{x, y, z};
    }

    public static int cellCount() {
        return OCCUPIED.length;
    }

    public static boolean isOccupied(int x, int y, int z) {
        return OCCUPIED[index(x, y, z)];
    }

    public static boolean isLadder(int index) {
        int[] c = cell(index);
        // Only y 0 and 1 of the ladder column count.
        return c[0] == LADDER_X && c[2] == LADDER_Z && c[1] <= 1;
    }

    /**
     * Collision for a cell once the block is placed facing {@code facing}.
     */
    public static VoxelShape shape(int index, Direction facing) {
        Map<Direction, VoxelShape> m = SHAPES.get(index);
        return m == null ? Shapes.block() : m.get(facing);
    }

    // ---------------------------------------------------------------- screen hit-testing

    /**
     * Screen area, in model pixels on the front face.
     */
    private static final double SCREEN_X0 = -50, SCREEN_X1 = -42;
    private static final double SCREEN_Y0 = 20, SCREEN_Y1 = 28;
    /**
     * Front plane of the screen.
     */
    private static final double SCREEN_FRONT_Z = -27;

    /**
     * Maps a world point to model pixel coordinates relative to the controller,
     * undoing the facing rotation.
     */
    public static double[] toModelPixels(BlockPos controller, Direction facing, Vec3 point) {
        // Offsets are taken from the controller block's centre, and the switch undoes the facing
        // rotation.
        double dx = point.x - controller.getX() - 0.5, dz = point.z - controller.getZ() - 0.5;
        double lx, lz;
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
        double y = point.y - controller.getY();
        // 16 pixels per block. For example, the controller's centre at floor level maps to (0, 0,
        // -8).
        return new double[]{(lx + 0.5 + CTRL_X) * 16.0 - 56.0, (y + CTRL_Y) * 16.0, (lz + 0.5 + CTRL_Z) * 16.0 - 32.0};
    }

    /**
     * @return {@code true} when the point lands on the screen.
     */
    public static boolean isScreen(BlockPos controller, Direction facing, Vec3 point) {
        double[] p = toModelPixels(controller, facing, point);
        // Allows half a pixel of slack on each screen edge. Any depth at or in front of the front
        // plane (smaller z) counts.
        return p[0] >= SCREEN_X0 - 0.5 && p[0] <= SCREEN_X1 + 0.5
                && p[1] >= SCREEN_Y0 - 0.5 && p[1] <= SCREEN_Y1 + 0.5
                && p[2] <= SCREEN_FRONT_Z;
    }

    // ---------------------------------------------------------------- placement

    /**
     * Local-to-world {@link Rotation}: the model is built facing north, so a rotation
     * about the controller maps it onto every other facing.
     */
    public static Rotation rotationFor(Direction facing) {
        return switch (facing) {
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * World position of a local cell, given where the controller sits and which way it faces.
     */
    public static BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
        // For example, facing north, the intake (6,1,0) sits at controller + (3,1,-1).
        BlockPos offset = new BlockPos(x - CTRL_X, y - CTRL_Y, z - CTRL_Z).rotate(rotationFor(facing));
        return controller.offset(offset);
    }

    /**
     * The controller position for a block at {@code pos} that is local cell {@code index}.
     */
    public static BlockPos controllerFor(BlockPos pos, Direction facing, int index) {
        int[] c = cell(index);
        BlockPos offset = new BlockPos(c[0] - CTRL_X, c[1] - CTRL_Y, c[2] - CTRL_Z).rotate(rotationFor(facing));
        // Inverse of toWorld: the rotated offset of the cell is subtracted instead of added.
        return pos.subtract(offset);
    }

    /**
     * Every world position the machine occupies, controller first.
     */
    public static List<BlockPos> occupied(BlockPos controller, Direction facing) {
        List<BlockPos> list = new ArrayList<>();
        // The controller is added first and skipped in the loop, so it appears exactly once
        // whether or not its cell is marked occupied.
        list.add(controller);
        for (int i = 0; i < OCCUPIED.length; i++) {
            if (!OCCUPIED[i]) continue;
            int[] c = cell(i);
            if (c[0] == CTRL_X && c[1] == CTRL_Y && c[2] == CTRL_Z) continue;
            list.add(toWorld(controller, facing, c[0], c[1], c[2]));
        }
        return list;
    }

    /**
     * Rotates a model-space shape about the block centre for a facing.
     */
    public static VoxelShape rotate(VoxelShape shape, Direction facing) {
        // North is the model's own orientation and needs no rotation.
        if (facing == Direction.NORTH) return shape;
        // An array holder, because the lambda cannot reassign a local variable.
        final VoxelShape[] out = {Shapes.empty()};
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> {
            VoxelShape box = switch (facing) {
                // Quarter turns within the unit block, so every box stays inside 0 to 1.
                case EAST -> Shapes.box(1 - z1, y0, x0, 1 - z0, y1, x1);
                case SOUTH -> Shapes.box(1 - x1, y0, 1 - z1, 1 - x0, y1, 1 - z0);
                case WEST -> Shapes.box(z0, y0, 1 - x1, z1, y1, 1 - x0);
                default -> Shapes.box(x0, y0, z0, x1, y1, z1);
            };
            out[0] = Shapes.or(out[0], box);
        });
        return out[0].optimize();
    }
}
