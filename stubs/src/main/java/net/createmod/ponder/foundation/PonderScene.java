// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** The stand-in's own: a scene as its storyboard built it, with its title and what it shows. */
public class PonderScene {

    private final PonderStoryBoardEntry entry;
    private final List<Shown> shownSections = new ArrayList<>();
    private ResourceLocation id;
    private String title;
    private boolean basePlateShown;

    /** The stand-in's own: an empty scene of the entry, before its storyboard runs. */
    public PonderScene(PonderStoryBoardEntry entry) {
        this.entry = entry;
    }

    /** The stand-in's own: the scene's id, in the plugin's namespace; null before it is titled. */
    @Nullable
    public ResourceLocation getId() {
        return id;
    }

    /** The stand-in's own: the scene's title; null before it is titled. */
    @Nullable
    public String getTitle() {
        return title;
    }

    void setTitle(String sceneId, String title) {
        this.id = ResourceLocation.fromNamespaceAndPath(entry.namespace(), sceneId);
        this.title = title;
    }

    void showBasePlate() {
        this.basePlateShown = true;
    }

    void showSection(Selection selection, Direction fadeInDirection) {
        shownSections.add(new Shown(selection, fadeInDirection));
    }

    /** The stand-in's own: a section shown, and the direction it moved in from. */
    public record Shown(Selection selection, Direction fadeInDirection) {
    }
}
