// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/**
 * The stand-in's own: a storyboard as registered, with the namespace of its plugin, its
 * schematic and the component it explains.
 */
public record PonderStoryBoardEntry(PonderStoryBoard board, String namespace, ResourceLocation schematicLocation,
                                    ResourceLocation component) {
}
