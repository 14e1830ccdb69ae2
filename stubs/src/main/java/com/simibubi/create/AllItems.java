// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Create's items that matrix names, and those its recipes in the stand-in's data make. */
public final class AllItems {

    /**
     * The wrench here is a plain Item, unlike Create, whose wrench is its own WrenchItem class.
     */
    public static final DeferredHolder<Item, Item> WRENCH = register("wrench", new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> IRON_SHEET = register("iron_sheet", new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> INCOMPLETE_TRACK = register("incomplete_track",
            new SequencedAssemblyItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> TRACK = register("track", new Item(new Item.Properties()));

    private AllItems() {
    }

    private static DeferredHolder<Item, Item> register(String name, Item item) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
        BuiltInRegistries.ITEM.register(id, item);
        return DeferredHolder.create(ResourceKey.create(Registries.ITEM, id));
    }
}
