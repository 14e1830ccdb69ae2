// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world;

/** The hand an entity uses. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
