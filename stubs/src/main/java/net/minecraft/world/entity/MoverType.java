// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

/** What moves an entity. */
public enum MoverType {
    SELF,
    PLAYER
}
