// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

/** Something JEI draws. */
@FunctionalInterface
public interface IDrawable {

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
