// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Ray casts against entities. */
public final class ProjectileUtil {

    private ProjectileUtil() {
    }

    /** The entity in the box, other than the caster, whose box (grown by 0.3) the segment meets first. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec,
            AABB boundingBox, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 hitPoint = null;
        for (Entity entity : level.getEntitiesOfClass(Entity.class, boundingBox,
                e -> e != projectile && filter.test(e))) {
            Optional<Vec3> at = entity.getBoundingBox().inflate(0.3D).clip(startVec, endVec);
            if (at.isPresent()) {
                double dx = at.get().x - startVec.x;
                double dy = at.get().y - startVec.y;
                double dz = at.get().z - startVec.z;
                double distance = dx * dx + dy * dy + dz * dz;
                if (distance < best) {
                    hit = entity;
                    hitPoint = at.get();
                    best = distance;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hitPoint);
    }
}
