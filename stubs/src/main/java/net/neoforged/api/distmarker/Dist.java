// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.api.distmarker;

/** Which side of the game is running. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
