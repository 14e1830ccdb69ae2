package org.garnovia.client.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;

/** The storyboards {@link MatrixPonderPlugin} registers: each titles its scene and shows the
 *  machine's structure. */
public final class MatrixPonderScenes {

    private MatrixPonderScenes() { }

    /**
     * The first argument is the scene's id and the second its default heading.
     */
    public static void crusher(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "crusher", "Crusher");
    }

    public static void urm2(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "urm2", "URM-2 Separator");
    }

    public static void vm3(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "vm3", "VM-3 Tape Recorder");
    }

    public static void mrs4(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "mrs4", "MRS-4 Matter Replicator");
    }

    public static void bm12(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "bm12", "BM-12 Bio-Replicator");
    }

    public static void mechRack(SceneBuilder scene, SceneBuildingUtil util) {
        show(scene, util, "mech_rack", "Mech Rack");
    }

    /** Titles the scene, then shows the base plate and the whole structure dropping into place. */
    private static void show(SceneBuilder scene, SceneBuildingUtil util, String id, String title) {
        scene.title(id, title);
        // The base plate is shown first, so the structure drops onto a visible floor.
        scene.showBasePlate();
        // everywhere() selects the whole schematic, so every block appears in one step. DOWN makes
        // the section fall in from above.
        scene.world().showSection(util.select().everywhere(), Direction.DOWN);
    }
}
