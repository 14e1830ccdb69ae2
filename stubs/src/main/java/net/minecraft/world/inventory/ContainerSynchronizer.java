// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** The stand-in's own: where a server menu sends its changes (to the client's copy of the menu). */
public interface ContainerSynchronizer {

    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
