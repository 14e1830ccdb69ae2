package org.garnovia.content.matter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.simibubi.create.AllItems;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.garnovia.TestWorld;
import org.junit.jupiter.api.Test;

/** Liquid matter values: base values from the data file, the rest derived through the recipes the server loaded. */
class MatterValuesTest {

    /**
     * Reading HOST here initialises TestWorld, so the server has loaded its recipes before any
     * price is asked for.
     */
    static final Object START = TestWorld.HOST;

    private static int cost(Item item) {
        // -1 stands for an item that has no price.
        return MatterValues.costOf(new ItemStack(item)).orElse(-1);
    }

    @Test
    void recipesPriceItemsFromTheBaseValues() {
        assertEquals(64, cost(Items.IRON_INGOT));
        assertEquals(192, cost(Items.BUCKET));                   // shaped: 3 iron ingots
        // 64 / 9 is about 7.1, rounded up to 8.
        assertEquals(8, cost(Items.IRON_NUGGET));                // shapeless: 64 / 9 each, rounded up
        assertEquals(1, cost(Items.STONE_SLAB));                 // cobblestone smelted to stone, 3 stone make 6
        assertEquals(64, cost(AllItems.IRON_SHEET.get()));       // Create pressing, one guaranteed sheet
        assertEquals(15, cost(AllItems.TRACK.get()));            // sequenced: a slab plus two nuggets
        assertEquals(-1, cost(AllItems.INCOMPLETE_TRACK.get())); // the transitional item is never priced
        assertEquals(-1, cost(Items.NETHERITE_PICKAXE));

        ItemStack enchanted = new ItemStack(Items.BUCKET);
        enchanted.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(
                Map.of(Holder.direct(new Enchantment(Component.literal("Unbreaking"))), 2)));
        // The level-2 enchantment adds 600 to the bucket's 192: 792 in all.
        assertEquals(192 + 150 * 4, MatterValues.costOf(enchanted).getAsInt());
        assertEquals(179, MatterValues.ticksFor(192));
        assertTrue(MatterValues.pricedItems().contains(AllItems.TRACK.get()));
    }
}
