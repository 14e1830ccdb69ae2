// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Inserting into item handlers. */
public final class ItemHandlerHelper {

    private ItemHandlerHelper() {
    }

    /** Fills slots holding equal stacks first, then empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) {
            return stack;
        }
        if (!stack.isStackable()) {
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
                stack = inventory.insertItem(i, stack, simulate);
            }
            return stack;
        }
        int size = inventory.getSlots();
        for (int i = 0; i < size; i++) {
            if (ItemStack.isSameItemSameComponents(inventory.getStackInSlot(i), stack)) {
                stack = inventory.insertItem(i, stack, simulate);
                if (stack.isEmpty()) {
                    return stack;
                }
            }
        }
        for (int i = 0; i < size; i++) {
            if (inventory.getStackInSlot(i).isEmpty()) {
                stack = inventory.insertItem(i, stack, simulate);
                if (stack.isEmpty()) {
                    return stack;
                }
            }
        }
        return stack;
    }
}
