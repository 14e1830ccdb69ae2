// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.SelectionUtil;
import net.minecraft.resources.ResourceLocation;

/** Ponder's plugins and the storyboards they register, by component. */
public class PonderIndex {

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<PonderStoryBoardEntry>> STORY_BOARDS = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** Registers the scenes of every plugin again, as Ponder does when resources load. */
    public static void reload() {
        STORY_BOARDS.clear();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerScenes(helper(plugin.getModId()));
        }
    }

    /** The stand-in's own: the storyboards registered for a component, in order. */
    public static List<PonderStoryBoardEntry> getStoryBoards(ResourceLocation component) {
        return List.copyOf(STORY_BOARDS.getOrDefault(component, List.of()));
    }

    /** The stand-in's own: the scenes of a component, each built by running its storyboard. */
    public static List<PonderScene> compile(ResourceLocation component) {
        Selection everywhere = pos -> true;
        SelectionUtil select = () -> everywhere;
        SceneBuildingUtil util = () -> select;
        List<PonderScene> scenes = new ArrayList<>();
        for (PonderStoryBoardEntry entry : getStoryBoards(component)) {
            PonderScene scene = new PonderScene(entry);
            entry.board().make(new PonderSceneBuilder(scene), util);
            scenes.add(scene);
        }
        return scenes;
    }

    private static PonderSceneRegistrationHelper<ResourceLocation> helper(String namespace) {
        return components -> new MultiSceneBuilder() {
            @Override
            public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
                ResourceLocation schematic = ResourceLocation.fromNamespaceAndPath(namespace, schematicPath);
                for (ResourceLocation component : components) {
                    STORY_BOARDS.computeIfAbsent(component, key -> new ArrayList<>())
                            .add(new PonderStoryBoardEntry(storyBoard, namespace, schematic, component));
                }
                return this;
            }
        };
    }
}
