// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.helpers;

/** JEI's helpers. */
public interface IJeiHelpers {

    IGuiHelper getGuiHelper();
}
