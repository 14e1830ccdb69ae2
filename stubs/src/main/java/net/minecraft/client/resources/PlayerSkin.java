// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources;

/** A player's skin. */
public final class PlayerSkin {

    private PlayerSkin() {
    }

    /** The arm shape of a skin. */
    public enum Model {
        SLIM,
        WIDE
    }
}
