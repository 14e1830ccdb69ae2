// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

/** A kind of entity. */
public class EntityType<T extends Entity> {
}
