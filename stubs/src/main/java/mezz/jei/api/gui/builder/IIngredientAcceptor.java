// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/** Takes the ingredients of a slot. */
public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {

    THIS addItemStack(ItemStack itemStack);

    THIS addFluidStack(Fluid fluid, long amount);
}
