// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A terminal's box on its block, in pixels (0 to 16), with the point wires attach to. */
public class TerminalBoundingBox {

    private final Component name;
    private final double x1;
    private final double y1;
    private final double z1;
    private final double x2;
    private final double y2;
    private final double z2;
    private double originX;
    private double originY;
    private double originZ;
    private int color;

    public TerminalBoundingBox(Component name, double x1, double y1, double z1, double x2, double y2, double z2) {
        this.name = name;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        this.originX = (x1 + x2) / 2;
        this.originY = (y1 + y2) / 2;
        this.originZ = (z1 + z2) / 2;
        this.color = 0xFFFFFF;
    }

    public TerminalBoundingBox withOrigin(double x, double y, double z) {
        originX = x;
        originY = y;
        originZ = z;
        return this;
    }

    public TerminalBoundingBox withColor(int color) {
        this.color = color;
        return this;
    }

    /** The stand-in's own: this box, in block units, turned from facing north to {@code facing}. */
    VoxelShape shape(Direction facing) {
        return switch (facing) {
            case EAST -> box(16 - z2, y1, x1, 16 - z1, y2, x2);
            case SOUTH -> box(16 - x2, y1, 16 - z2, 16 - x1, y2, 16 - z1);
            case WEST -> box(z1, y1, 16 - x2, z2, y2, 16 - x1);
            default -> box(x1, y1, z1, x2, y2, z2);
        };
    }

    private static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }
}
