// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

/** Makes selections of a scene's blocks. */
@FunctionalInterface
public interface SelectionUtil {

    /** Every block of the scene. */
    Selection everywhere();
}
