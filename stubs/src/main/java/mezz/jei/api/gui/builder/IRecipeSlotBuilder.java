// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.drawable.IDrawable;

/** One slot of a recipe's layout. */
public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {

    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);

    /** Draws fluids as a gauge of the capacity, in the size given. */
    IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height);
}
