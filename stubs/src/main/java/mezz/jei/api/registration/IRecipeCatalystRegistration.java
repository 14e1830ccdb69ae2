// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.ItemStack;

/** Where plugins register what crafts the recipes of a type. */
public interface IRecipeCatalystRegistration {

    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}
