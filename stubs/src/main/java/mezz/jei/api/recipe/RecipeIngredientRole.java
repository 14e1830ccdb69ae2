// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.recipe;

/** The part an ingredient plays in a recipe. */
public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST
}
