/*
 * Backs the engineer table's screen with two table slots (paper, then blueprint), followed by the
 * 27 main-inventory and 9 hotbar slots, 38 in all. The client constructor reads the table position
 * from the open packet, and the server constructor takes the block entity. Both lead into the last
 * constructor, which binds the table's own item handler when a table is found. A button click
 * passes its id to the table's draw method. Shift-clicks move stacks between the table slots and
 * the player's inventory.
 */
package org.garnovia.content.blueprint;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.garnovia.registry.ModMenus;
import org.jetbrains.annotations.Nullable;

public class EngineerTableMenu extends AbstractContainerMenu {

    /**
     * These are pixel positions on the screen; the paper slot sits 54 pixels above the blueprint
     * slot in the same column.
     */
    private static final int PAPER_X = 196;
    private static final int PAPER_Y = 30;

    private static final int BLUEPRINT_X = 196;
    private static final int BLUEPRINT_Y = 84;

    private static final int INVENTORY_X = 43;
    private static final int INVENTORY_Y = 150;

    /**
     * The table slots come first in the menu, so player slots start at this index, which
     * quickMoveStack relies on.
     */
    private static final int MACHINE_SLOTS = 2;

    private final BlockPos table;

    /** Client side: the table at the position its opener wrote, as the client level has it. */
    public EngineerTableMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readBlockPos());
    }

    /** Server side. */
    public EngineerTableMenu(int id, Inventory inventory, EngineerTableBlockEntity table) {
        this(id, inventory, table.getBlockPos(), table);
    }

    /**
     * Looks the table up in the opener's own level; anything other than an
     * EngineerTableBlockEntity at that position gives null.
     */
    private EngineerTableMenu(int id, Inventory inventory, BlockPos table) {
        this(id, inventory, table, inventory.player.level().getBlockEntity(table)
                instanceof EngineerTableBlockEntity found ? found : null);
    }

    private EngineerTableMenu(int id, Inventory inventory, BlockPos table, @Nullable EngineerTableBlockEntity machine) {
        super(ModMenus.ENGINEER_TABLE.get(), id);
        this.table = table;

        // Without a table on the client, a local stand-in takes the synced slot contents.
        IItemHandler slots = machine != null ? machine.getSlots() : new ItemStackHandler(MACHINE_SLOTS);
        addSlot(new SlotItemHandler(slots, EngineerTableBlockEntity.SLOT_PAPER, PAPER_X, PAPER_Y));
        addSlot(new SlotItemHandler(slots, EngineerTableBlockEntity.SLOT_BLUEPRINT, BLUEPRINT_X, BLUEPRINT_Y));

        // Main inventory uses inventory index col + row*9 + 9, covering 9..35; row 1, column 2 is
        // index 20 at x 79, y 168.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // The hotbar, inventory indices 0..8, is drawn 4 pixels below the main grid, at y 208.
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }
    }

    /** Button {@code id} is a row of {@link MachinePlans#ALL}; the table checks the index and its slots. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The table is looked up again on each click from the stored position, and the click is
        // refused if none is there.
        if (!(player.level().getBlockEntity(table) instanceof EngineerTableBlockEntity machine)) return false;

        return machine.draw(id);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // One past the last player slot: 2 + 36 = 38.
        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            // From a table slot to the player: true fills from the end of the range, so the hotbar
            // is tried first.
            if (!moveItemStackTo(stack, MACHINE_SLOTS, end, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared, so the player must stay within 8 blocks of the table's centre.
        return player.level().getBlockEntity(table) instanceof EngineerTableBlockEntity
                && player.distanceToSqr(table.getX() + 0.5, table.getY() + 0.5, table.getZ() + 0.5) <= 64.0;
    }
}
