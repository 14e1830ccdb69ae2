// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

/** Builds one scene. */
@FunctionalInterface
public interface PonderStoryBoard {

    void make(SceneBuilder scene, SceneBuildingUtil util);
}
