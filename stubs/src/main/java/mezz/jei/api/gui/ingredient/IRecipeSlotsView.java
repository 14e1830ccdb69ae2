// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.gui.ingredient;

/** The slots of a recipe as laid out, seen while it is drawn. */
public interface IRecipeSlotsView {
}
