// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.recipe;

/** What the player looks up recipes by (an ingredient as input or output). */
public interface IFocusGroup {
}
