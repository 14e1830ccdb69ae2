// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.gui.drawable;

/** A drawable that doesn't change over time. */
@FunctionalInterface
public interface IDrawableStatic extends IDrawable {
}
