// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/** The game's kinds of loot rolls. */
public final class LootContextParamSets {

    /**
     * Unlike the game's, this set allows no optional parameters, such as the attacking entity.
     */
    public static final LootContextParamSet ENTITY = new LootContextParamSet(
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE), Set.of());
    /** The stand-in's own need (block drops). */
    public static final LootContextParamSet BLOCK = new LootContextParamSet(
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
            Set.of(LootContextParams.THIS_ENTITY));

    private LootContextParamSets() {
    }
}
