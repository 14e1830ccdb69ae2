/*
 * Names item and entity-type tags under the matrix namespace, which other code can test membership
 * against.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ModTags {

    private ModTags() {
    }

    public static final TagKey<Item> CRUSHER_NO_SLAG = item("crusher_no_slag");

    public static final TagKey<Item> CRUSHER_CHEAP = item("crusher_cheap");

    public static final TagKey<Item> CRUSHER_BLACKLIST = item("crusher_blacklist");

    public static final TagKey<Item> REPLICATOR_BLACKLIST = item("replicator_blacklist");

    /**
     * Built inline because the item helper below is fixed to the item registry.
     */
    public static final TagKey<EntityType<?>> DNA_BLACKLIST =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("matrix", "dna_blacklist"));

    /**
     * Only creates the key. The items the tag holds come from tag data, and a tag that no data
     * defines is empty.
     */
    private static TagKey<Item> item(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("matrix", path));
    }
}
