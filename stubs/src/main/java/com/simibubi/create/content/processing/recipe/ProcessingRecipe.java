// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.processing.recipe;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

/** A Create machine recipe: ingredients in, results out, each result with a chance. */
public abstract class ProcessingRecipe<I extends RecipeInput, P extends ProcessingRecipeParams> implements Recipe<I> {

    protected final P params;

    public ProcessingRecipe(P params) {
        this.params = params;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return params.ingredients;
    }

    public List<ProcessingOutput> getRollableResults() {
        return params.results;
    }

    /** The first result. */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return params.results.isEmpty() ? ItemStack.EMPTY : params.results.get(0).getStack();
    }
}
