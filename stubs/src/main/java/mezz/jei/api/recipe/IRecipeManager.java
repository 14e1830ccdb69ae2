// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.List;

/** The recipes JEI shows, changed at run time. */
public interface IRecipeManager {

    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
}
