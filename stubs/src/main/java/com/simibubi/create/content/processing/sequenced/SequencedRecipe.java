// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

/** One step of a sequenced assembly. */
public class SequencedRecipe<T extends ProcessingRecipe<?, ?>> {

    private final T wrapped;

    public SequencedRecipe(T wrapped) {
        this.wrapped = wrapped;
    }

    public T getRecipe() {
        return wrapped;
    }
}
