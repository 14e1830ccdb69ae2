// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that grows up. */
public abstract class AgeableMob extends PathfinderMob {

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
