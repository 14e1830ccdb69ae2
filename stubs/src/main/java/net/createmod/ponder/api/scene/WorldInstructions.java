// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.Direction;

/** A scene's instructions on its world. */
public interface WorldInstructions {

    /** Shows the blocks of the selection, moving in from the direction. */
    void showSection(Selection selection, Direction fadeInDirection);
}
