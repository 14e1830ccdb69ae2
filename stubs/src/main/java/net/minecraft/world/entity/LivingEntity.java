// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
