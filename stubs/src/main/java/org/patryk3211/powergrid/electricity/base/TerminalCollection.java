// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's terminals and outline for each way it can face. */
public class TerminalCollection {

    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /** The stand-in's own: the outline (main shape and terminal boxes) for facing north, turned to every side. */
    TerminalCollection(TerminalBoundingBox[] northTerminals, VoxelShape northShape) {
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = rotate(northShape, facing);
            for (TerminalBoundingBox terminal : northTerminals) {
                shape = Shapes.or(shape, terminal.shape(facing));
            }
            shapes.put(facing, shape.optimize());
        }
    }

    /** The stand-in's own: the outline when facing {@code facing}. */
    VoxelShape shape(Direction facing) {
        VoxelShape shape = shapes.get(facing);
        return shape == null ? Shapes.block() : shape;
    }

    private static VoxelShape rotate(VoxelShape shape, Direction facing) {
        VoxelShape[] out = {Shapes.empty()};
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> out[0] = Shapes.or(out[0], switch (facing) {
            case EAST -> Shapes.box(1 - z1, y0, x0, 1 - z0, y1, x1);
            case SOUTH -> Shapes.box(1 - x1, y0, 1 - z1, 1 - x0, y1, 1 - z0);
            case WEST -> Shapes.box(z0, y0, 1 - x1, z1, y1, 1 - x0);
            default -> Shapes.box(x0, y0, z0, x1, y1, z1);
        }));
        return out[0];
    }
}
