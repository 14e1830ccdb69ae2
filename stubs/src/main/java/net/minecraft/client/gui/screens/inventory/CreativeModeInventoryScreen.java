// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The creative inventory: a grid of five rows of nine picked items above the hotbar. */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {

    static final SimpleContainer CONTAINER = new SimpleContainer(45);

    /** The stand-in's own use: the creative inventory of the client's player. */
    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        this.imageWidth = 195;
        this.imageHeight = 136;
    }

    /** The stand-in's own use (the player clicks the tab's button): the grid shows the tab's first rows. */
    public void selectTab(CreativeModeTab tab) {
        List<ItemStack> items = List.copyOf(tab.getDisplayItems());
        for (int i = 0; i < CONTAINER.getContainerSize(); i++) {
            CONTAINER.setItem(i, i < items.size() ? items.get(i) : ItemStack.EMPTY);
        }
    }

    /** The screen, then the tooltip of the slot under the mouse. */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /** A click on an item of the grid takes a copy of it on the cursor, or empties the cursor. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (hoveredSlot == null || hoveredSlot.container != CONTAINER) {
            return false;
        }
        menu.carried = menu.carried.isEmpty() ? hoveredSlot.getItem().copy() : ItemStack.EMPTY;
        return true;
    }

    /** A hotbar key (1 to 9) over an item of the grid puts a full stack of it in that hotbar slot, and tells the server. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only the fixed keys 1 to 9 count here; Minecraft checks the player's hotbar key
        // bindings.
        if (hoveredSlot == null || hoveredSlot.container != CONTAINER || keyCode < 49 || keyCode > 57) {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        ItemStack stack = hoveredSlot.getItem().copyWithCount(hoveredSlot.getItem().getMaxStackSize());
        minecraft.player.getInventory().setItem(keyCode - 49, stack);
        minecraft.player.connection.serverPlayer().getInventory().setItem(keyCode - 49, stack.copy());
        return true;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }

    /** The item grid (slots 0 to 44) and the hotbar (slots 45 to 53). */
    public static class ItemPickerMenu extends AbstractContainerMenu {

        private ItemStack carried = ItemStack.EMPTY;

        public ItemPickerMenu(Player player) {
            super(null, 0);
            for (int row = 0; row < 5; row++) {
                for (int column = 0; column < 9; column++) {
                    addSlot(new Slot(CONTAINER, row * 9 + column, 9 + column * 18, 18 + row * 18));
                }
            }
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(player.getInventory(), column, 9 + column * 18, 112));
            }
        }

        @Override
        public ItemStack getCarried() {
            return carried;
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }
}
