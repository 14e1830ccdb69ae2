// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.processing.sequenced;

import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

/** A starting item taken through a sequence of steps, repeated {@code loops} times. */
public class SequencedAssemblyRecipe implements Recipe<RecipeInput> {

    private final Ingredient ingredient;
    private final List<SequencedRecipe<?>> sequence;
    private final int loops;
    private final List<ProcessingOutput> resultPool;

    /** The stand-in's own: Create reads these from the recipe's JSON. */
    public SequencedAssemblyRecipe(Ingredient ingredient, List<SequencedRecipe<?>> sequence, int loops,
            List<ProcessingOutput> resultPool) {
        this.ingredient = ingredient;
        this.sequence = List.copyOf(sequence);
        this.loops = loops;
        this.resultPool = List.copyOf(resultPool);
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public List<SequencedRecipe<?>> getSequence() {
        return sequence;
    }

    public int getLoops() {
        return loops;
    }

    /** The first result of the pool. */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return resultPool.isEmpty() ? ItemStack.EMPTY : resultPool.get(0).getStack();
    }
}
