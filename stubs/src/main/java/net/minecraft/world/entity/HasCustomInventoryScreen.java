// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

/** An entity with an inventory screen of its own. */
public interface HasCustomInventoryScreen {

    void openCustomInventoryScreen(Player player);
}
