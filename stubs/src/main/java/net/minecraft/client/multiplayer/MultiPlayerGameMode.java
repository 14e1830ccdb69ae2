// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * What the client's player does, sent on to the server. Client and server share one process here:
 * the server acts at once on the menu open for the client's player.
 */
public class MultiPlayerGameMode {

    private final Minecraft minecraft;

    /** The stand-in's own use: the game mode of the client. */
    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A button of the open menu is clicked: the server's menu handles it and sends its changes. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = minecraft.player;
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player)) {
            menu.clickMenuButton(player, buttonId);
            menu.broadcastChanges();
        }
    }
}
