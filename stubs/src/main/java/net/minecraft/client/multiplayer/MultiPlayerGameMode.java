// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.jetbrains.annotations.Nullable;

/**
 * What the client's player does, sent on to the server. Client and server share one process here:
 * the server acts at once on the menu open for the server's copy of the client's player.
 */
public class MultiPlayerGameMode {

    private final ClientPacketListener connection;

    /** The stand-in's own use: the game mode of the client, made when it joins the server. */
    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** A button of the open menu is clicked: the server's menu handles it and sends its changes. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null) {
            menu.clickMenuButton(connection.serverPlayer(), buttonId);
            // Changes are sent whatever the click returns; Minecraft's server sends them only when
            // the button click is handled.
            menu.broadcastChanges();
        }
    }

    /**
     * A slot of the open menu is clicked: the client's menu shows it at once, the server's menu does
     * it and sends its changes.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType,
            Player player) {
        if (player.containerMenu != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, mouseButton, clickType, player);
            AbstractContainerMenu menu = serverMenu(containerId);
            if (menu != null) {
                menu.clicked(slotId, mouseButton, clickType, connection.serverPlayer());
                menu.broadcastChanges();
            }
        }
    }

    /** The server player's open menu if it has this id and the player may still use it. */
    @Nullable
    private AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer player = connection.serverPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }
}
