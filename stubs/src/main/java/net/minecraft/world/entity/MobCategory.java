// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

/** The spawning group of a kind of entity. */
public enum MobCategory {
    CREATURE,
    MISC
}
