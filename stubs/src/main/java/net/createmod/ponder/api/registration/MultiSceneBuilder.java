// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

/** Adds storyboards to a set of components. */
public interface MultiSceneBuilder {

    /** A storyboard on the schematic at the path, in the plugin's namespace. */
    MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard);
}
