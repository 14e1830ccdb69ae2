// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient whose ingredients are variants of a base (item stacks of an item). */
public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {

    Class<? extends B> getIngredientBaseClass();
}
