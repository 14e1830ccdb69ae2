// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** The camera: the entity it follows and where it is. */
public class Camera {

    private Entity entity;
    private Vec3 position = Vec3.ZERO;

    /** The stand-in's own use: the camera moves to the entity's eyes. */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        this.position = entity.getEyePosition();
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }
}
