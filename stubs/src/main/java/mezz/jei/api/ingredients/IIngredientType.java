// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient JEI shows. */
public interface IIngredientType<T> {

    Class<? extends T> getIngredientClass();
}
