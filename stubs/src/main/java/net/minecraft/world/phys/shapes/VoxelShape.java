// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A block's shape: boxes within the block's cell, as {@link Shapes} makes them. */
public class VoxelShape {

    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The same volume; this stand-in keeps its boxes as they are. */
    public VoxelShape optimize() {
        return this;
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB box : boxes) {
            action.consume(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
        }
    }

    /**
     * The stand-in's own need (ray casts): the nearest hit of the segment on this shape placed at
     * {@code pos}, or null.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        // Unlike the game, a zero-length segment can hit here; the game returns null for it.
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB box : boxes) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            Vec3 hit = placed.clip(from, to).orElse(null);
            if (hit != null && (best == null || from.distanceToSqr(hit) < from.distanceToSqr(best))) {
                best = hit;
                bestBox = placed;
            }
        }
        return best == null ? null : new BlockHitResult(best, face(bestBox, best), pos, false);
    }

    private static Direction face(AABB box, Vec3 point) {
        double[] gaps = {point.y - box.minY, box.maxY - point.y, point.z - box.minZ, box.maxZ - point.z,
                point.x - box.minX, box.maxX - point.x};
        int nearest = 0;
        for (int i = 1; i < gaps.length; i++) {
            if (Math.abs(gaps[i]) < Math.abs(gaps[nearest])) {
                nearest = i;
            }
        }
        return Direction.values()[nearest];
    }
}
