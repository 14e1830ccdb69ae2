/*
 * Starts JEI with the mod's plugin on top of the shared game host and checks the synthesis
 * category against the matter values. It checks one recipe per known price, with its cost, time,
 * catalyst and drawn slots, and a refresh when the server sends new values. The finally block
 * stops JEI and posts a datapack sync, so later tests see the server's own prices again.
 */
package org.garnovia.compat.jei;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import mezz.jei.api.JeiHost;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.garnovia.TestWorld;
import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.content.matter.MatterValues;
import org.garnovia.content.matter.MatterValuesPayload;
import org.garnovia.registry.ModCreativeTabs;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.Test;

/** JEI, started with the plugin, shows one synthesis recipe per priced item. */
class MatrixJeiPluginTest {

    /**
     * Reading TestWorld.HOST here starts the shared host when this class loads, before
     * JeiHost.start runs in the test.
     */
    static final Object START = TestWorld.HOST;

    @Test
    void jeiListsAPricedItemsSynthesisAndRefreshesWithNewValues() {
        JeiHost jei = JeiHost.start(new MatrixJeiPlugin());
        try {
            List<SynthesisRecipe> recipes = jei.getRecipes(MatrixJeiPlugin.SYNTHESIS);
            assertEquals(MatterValues.knownCount(), recipes.size());
            SynthesisRecipe bucket = recipes.stream().filter(r -> r.output().is(Items.BUCKET)).findFirst().orElseThrow();
            // 192 is the bucket's price, which the liquid matter slot below shows in mB.
            assertEquals(192, bucket.cost());
            // 179 ticks at 20 per second is 8.95 s, which the recipe card shows as 8.9 s.
            assertEquals(179, bucket.ticks());
            assertTrue(jei.getCatalysts(MatrixJeiPlugin.SYNTHESIS).get(0).is(ModItems.MRS4_CONSOLE.get()));
            // The creative tab's filler stacks are hidden from JEI's item list; the count matches
            // them exactly.
            assertEquals(ModCreativeTabs.fillerStacks().size(), jei.getRemovedIngredients(VanillaTypes.ITEM_STACK).size());

            GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
            List<JeiHost.Slot> slots = jei.draw(MatrixJeiPlugin.SYNTHESIS, bucket, graphics);
            FluidStack matter = (FluidStack) slots.get(0).ingredients().get(0);
            assertEquals(ModFluids.LIQUID_MATTER.get(), matter.getFluid());
            assertEquals(192, matter.getAmount());
            assertEquals(RecipeIngredientRole.CATALYST, slots.get(1).role());
            // The catalyst slot holds a magnetic tape that records the recipe's output, the
            // bucket.
            assertTrue(MagneticTapeItem.recorded((ItemStack) slots.get(1).ingredients().get(0)).is(Items.BUCKET));
            assertTrue(graphics.strings().contains("192 mB, 8.9 s"), graphics.strings()::toString);

            // New values from the server replace the shown recipes.
            PacketDistributor.sendToPlayer(PLAYER, new MatterValuesPayload(
                    Map.of(BuiltInRegistries.ITEM.getKey(Items.DIAMOND), 10f)));
            recipes = jei.getRecipes(MatrixJeiPlugin.SYNTHESIS);
            // The payload replaces the values outright, so only the diamond's recipe remains, at
            // its price of 10.
            assertEquals(1, recipes.size());
            assertTrue(recipes.get(0).output().is(Items.DIAMOND));
            assertEquals(10, recipes.get(0).cost());
        } finally {
            jei.stop();
            // A sync event for the whole player list, with no single player named, so the server's
            // own values are sent again and replace the diamond-only map.
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(HOST.server.getPlayerList(), null));
        }
    }
}
