// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** A ray from one point to another, and which shapes stop it. */
public class ClipContext {

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;

    /** {@code entity} is who casts the ray; this stand-in's block shapes do not depend on it. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    /** The stand-in's own need (the level casts the ray). */
    public Vec3 getFrom() {
        return from;
    }

    /** The stand-in's own need (the level casts the ray). */
    public Vec3 getTo() {
        return to;
    }

    /** The stand-in's own need (the level casts the ray): the shape that stops it in this block. */
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Always an empty collision context; the game builds one from the entity.
        return block.get(state, level, pos, CollisionContext.empty());
    }

    /** Which block shape stops the ray. */
    public enum Block {
        /** The shape outlined when the block is looked at. */
        OUTLINE;

        /** The stand-in's own need: the shape of this kind. */
        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return state.getShape(level, pos, context);
        }
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE
    }
}
