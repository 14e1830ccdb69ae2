// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** Builds the server side of a menu. */
@FunctionalInterface
public interface MenuConstructor {

    @Nullable
    AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
