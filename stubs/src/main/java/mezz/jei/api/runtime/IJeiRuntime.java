// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

/** JEI while it runs. */
public interface IJeiRuntime {

    IIngredientManager getIngredientManager();

    IRecipeManager getRecipeManager();
}
