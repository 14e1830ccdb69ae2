// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** A recipe: its ingredients and its result. */
public interface Recipe<T extends RecipeInput> {

    ItemStack getResultItem(HolderLookup.Provider registries);

    /** The ingredients, one per slot (the game's type is NonNullList, a List). */
    default List<Ingredient> getIngredients() {
        return List.of();
    }
}
