// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/** An entity's size: width, height and eye height; fixed ones don't scale. */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {

    /** Eye height of a size that names none: 85% of the height. */
    private static float defaultEyeHeight(float height) {
        return height * 0.85F;
    }

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, defaultEyeHeight(height), false);
    }

    public static EntityDimensions fixed(float width, float height) {
        return new EntityDimensions(width, height, defaultEyeHeight(height), true);
    }

    public EntityDimensions withEyeHeight(float eyeHeight) {
        return new EntityDimensions(width, height, eyeHeight, fixed);
    }

    public EntityDimensions scale(float factor) {
        return fixed || factor == 1.0F ? this
                : new EntityDimensions(width * factor, height * factor, eyeHeight * factor, false);
    }

    /** The box of this size standing at a point: centred on x and z, from y upward. */
    public AABB makeBoundingBox(double x, double y, double z) {
        double half = width / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }
}
