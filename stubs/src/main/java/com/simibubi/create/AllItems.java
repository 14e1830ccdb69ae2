// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Create's items that matrix names. */
public final class AllItems {

    public static final DeferredHolder<Item, Item> WRENCH = register("wrench");

    private AllItems() {
    }

    private static DeferredHolder<Item, Item> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("create", name);
        BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties().stacksTo(1)));
        return DeferredHolder.create(ResourceKey.create(Registries.ITEM, id));
    }
}
