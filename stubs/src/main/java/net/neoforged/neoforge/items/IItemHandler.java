// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Item slots that can be inserted into and extracted from. */
public interface IItemHandler {

    int getSlots();

    /** The stack in the slot; not to be modified. */
    ItemStack getStackInSlot(int slot);

    /** Inserts the stack; returns what did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to {@code amount} items out of the slot. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
