// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.WorldInstructions;

/** The stand-in's own: the builder a storyboard gets; it writes into its scene. */
public class PonderSceneBuilder implements SceneBuilder {

    private final PonderScene scene;
    private final WorldInstructions world;

    /** The stand-in's own: a builder of the scene. */
    public PonderSceneBuilder(PonderScene scene) {
        this.scene = scene;
        this.world = scene::showSection;
    }

    @Override
    public void title(String sceneId, String title) {
        scene.setTitle(sceneId, title);
    }

    @Override
    public void showBasePlate() {
        scene.showBasePlate();
    }

    @Override
    public WorldInstructions world() {
        return world;
    }
}
