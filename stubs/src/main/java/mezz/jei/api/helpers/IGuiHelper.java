// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;

import net.minecraft.world.item.ItemStack;

/** Makes the drawables of JEI's GUI. */
public interface IGuiHelper {

    IDrawable createDrawableItemStack(ItemStack ingredient);

    IDrawableStatic getSlotDrawable();

    IDrawableStatic getRecipeArrow();
}
