// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The camera: the entity it follows and where it is. */
public class Camera {

    private Entity entity;
    private Vec3 position = Vec3.ZERO;

    /**
     * The camera moves to the entity's eyes; detached (third person), it backs away along the view by the
     * distance the {@link CalculateDetachedCameraDistanceEvent} settles on (4 blocks unless changed).
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        this.position = entity.getEyePosition();
        if (detached) {
            float distance = NeoForge.EVENT_BUS.post(
                    new CalculateDetachedCameraDistanceEvent(this, thirdPersonReverse, 1.0F, 4.0F)).getDistance();
            // Unlike the game, no block shortens the distance, and front view backs away behind
            // the eyes too.
            position = position.subtract(entity.getLookAngle().scale(distance));
        }
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }
}
