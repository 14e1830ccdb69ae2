// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.processing.recipe;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;

/** What a processing recipe is made of: its ingredients and its results. */
public class ProcessingRecipeParams {

    protected final List<Ingredient> ingredients;
    protected final List<ProcessingOutput> results;

    /** The stand-in's own: Create builds these from a recipe's JSON. */
    public ProcessingRecipeParams(List<Ingredient> ingredients, List<ProcessingOutput> results) {
        this.ingredients = List.copyOf(ingredients);
        this.results = List.copyOf(results);
    }
}
