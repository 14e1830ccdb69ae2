// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

/** What a storyboard builds its scene with. */
public interface SceneBuilder {

    /** The scene's id and its title in English. */
    void title(String sceneId, String title);

    void showBasePlate();

    WorldInstructions world();
}
