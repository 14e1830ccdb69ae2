// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

/** Helpers for a storyboard. */
@FunctionalInterface
public interface SceneBuildingUtil {

    SelectionUtil select();
}
