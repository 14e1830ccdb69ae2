// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.HolderLookup;

/** The server's recipes. */
public class RecipeManager {

    private final HolderLookup.Provider registries;
    private List<RecipeHolder<?>> recipes = List.of();

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /** Sets the recipes, as loading the data does. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        List<RecipeHolder<?>> list = new ArrayList<>();
        recipes.forEach(list::add);
        this.recipes = List.copyOf(list);
    }
}
