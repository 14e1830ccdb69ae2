// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.scene;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

/** A set of a scene's block positions. */
@FunctionalInterface
public interface Selection extends Predicate<BlockPos> {
}
