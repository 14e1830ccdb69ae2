// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The stand-in's own need (blocks without loot): the game's named loot tables. */
public final class BuiltInLootTables {

    /** The table of blocks that drop nothing. */
    public static final ResourceKey<LootTable> EMPTY = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.withDefaultNamespace("empty"));

    private BuiltInLootTables() {
    }
}
