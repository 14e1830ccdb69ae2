// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.phys;

/** What a ray cast hit. */
public abstract class HitResult {

    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
