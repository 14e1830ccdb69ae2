/*
 * Lays out a 150 by 46 panel with everything at y 6: the liquid matter input at x 6, the recorded
 * tape catalyst at x 28, the arrow at x 74 and the output at x 112. Below them a centred cost and
 * time line is drawn at y 30. setRecipe builds the slots once for each recipe, and draw adds the
 * arrow and the text each time the panel is rendered.
 */
package org.garnovia.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;

/** Synthesis category: liquid matter in, a tape recorded with the output
 *  as catalyst, the output item out, with cost and time below. */
public class SynthesisCategory implements IRecipeCategory<SynthesisRecipe> {

    /**
     * W also centres the text line in draw, so a change of width keeps the text centred.
     */
    private static final int W = 150, H = 46;

    private final IDrawable icon;
    private final IDrawableStatic slot, arrow;

    public SynthesisCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableItemStack(new ItemStack(ModItems.MRS4_CONSOLE.get()));
        this.slot = gui.getSlotDrawable();
        this.arrow = gui.getRecipeArrow();
    }

    @Override
    public RecipeType<SynthesisRecipe> getRecipeType() { return MatrixJeiPlugin.SYNTHESIS; }

    @Override
    public Component getTitle() { return Component.translatable("jei.matrix.synthesis"); }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public int getWidth() { return W; }

    @Override
    public int getHeight() { return H; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder,
            SynthesisRecipe recipe, IFocusGroup focuses) {
        // the gauge holds at least one bucket, so small costs show as a partial fill
        int shown = Math.max(1000, recipe.cost());
        // The fluid renderer's capacity is the larger of 1000 and the cost. A cost of 250 fills a
        // quarter of the gauge, and a cost of 3000 raises the capacity to 3000 and fills it. The
        // -1,-1 offset puts the slot frame around the 16 by 16 content.
        builder.addSlot(RecipeIngredientRole.INPUT, 6, 6).setBackground(slot, -1, -1)
                .setFluidRenderer(shown, false, 16, 16)
                .addFluidStack(ModFluids.LIQUID_MATTER.get(), recipe.cost());
        // a tape recorded with a single output item is the catalyst
        var tape = new ItemStack(ModItems.MAGNETIC_TAPE.get());
        // copyWithCount(1) records a single item on the tape even if the output stack holds more.
        MagneticTapeItem.record(tape, recipe.output().copyWithCount(1));
        builder.addSlot(RecipeIngredientRole.CATALYST, 28, 6).setBackground(slot, -1, -1)
                .addItemStack(tape);
        builder.addSlot(RecipeIngredientRole.OUTPUT, 112, 6).setBackground(slot, -1, -1)
                .addItemStack(recipe.output());
    }

    @Override
    public void draw(SynthesisRecipe recipe, IRecipeSlotsView slots,
            GuiGraphics g, double mouseX, double mouseY) {
        arrow.draw(g, 74, 6);
        var font = Minecraft.getInstance().font;
        // The time is ticks divided by 20, shown with one decimal, so 90 ticks reads as 4.5.
        var line = Component.translatable("jei.matrix.synthesis.cost",
                recipe.cost(), String.format("%.1f", recipe.ticks() / 20f));
        g.drawString(font, line, (W - font.width(line)) / 2, 30, 0xFF5E2D8C, false);
    }
}
