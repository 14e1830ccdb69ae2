/*
 * Builds the Research Table's container: the table's sample, reagent and output slots first, then
 * 27 main-inventory and 9 hotbar slots. The server constructor takes the table directly. The
 * client one reads the position ResearchTableBlock wrote and looks the table up in the client
 * level. On the server each button click finds the table again through table(player) and maps ids
 * 0 to 5 onto typing a base, erasing, or starting or checking an analysis. The menu stays open
 * while a table remains at pos within 8 blocks.
 */
package org.garnovia.content.research;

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

public class ResearchTableMenu extends AbstractContainerMenu {

    private static final int SAMPLE_X = 16;
    private static final int SAMPLE_Y = 30;

    private static final int REAGENT_X = 16;
    private static final int REAGENT_Y = 60;

    private static final int OUTPUT_X = 16;
    private static final int OUTPUT_Y = 96;

    private static final int INVENTORY_X = 43;
    private static final int INVENTORY_Y = 150;

    /** Buttons 0-3 type the bases A, T, G, C (in {@link Sequencing#BASES} order). */
    private static final int BUTTON_ERASE = 4;
    private static final int BUTTON_ANALYSE = 5;

    /**
     * Matches the three SlotItemHandler slots added in the constructor; quickMoveStack splits menu
     * indices at this value.
     */
    private static final int MACHINE_SLOTS = 3;

    private final BlockPos pos;

    /** Client side: the table at the position its opener wrote, as the client level has it. */
    public ResearchTableMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readBlockPos());
    }

    /** Server side. */
    public ResearchTableMenu(int id, Inventory inventory, ResearchTableBlockEntity table) {
        this(id, inventory, table.getBlockPos(), table);
    }

    private ResearchTableMenu(int id, Inventory inventory, BlockPos pos) {
        // When the client level has no ResearchTableBlockEntity at pos this yields null, and the
        // constructor then builds its own handler.
        this(id, inventory, pos, inventory.player.level().getBlockEntity(pos)
                instanceof ResearchTableBlockEntity found ? found : null);
    }

    private ResearchTableMenu(int id, Inventory inventory, BlockPos pos, @Nullable ResearchTableBlockEntity table) {
        super(ModMenus.RESEARCH_TABLE.get(), id);
        this.pos = pos;

        // Without a table on the client, a local stand-in takes the synced slot contents.
        IItemHandler slots = table != null ? table.getSlots() : new ItemStackHandler(MACHINE_SLOTS);
        // Menu indices follow the add order, 0 sample, 1 reagent, 2 output, whatever SLOT_ values
        // the table's handler uses.
        addSlot(new SlotItemHandler(slots, ResearchTableBlockEntity.SLOT_SAMPLE, SAMPLE_X, SAMPLE_Y));
        addSlot(new SlotItemHandler(slots, ResearchTableBlockEntity.SLOT_REAGENT, REAGENT_X, REAGENT_Y));
        addSlot(new SlotItemHandler(slots, ResearchTableBlockEntity.SLOT_OUTPUT, OUTPUT_X, OUTPUT_Y));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row 2, column 0 is inventory index 27, drawn at x 43, y 186.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }
    }

    /** The table this menu shows, as {@code player}'s level has it; {@code null} once it is gone. */
    @Nullable
    public ResearchTableBlockEntity table(Player player) {
        return player.level().getBlockEntity(pos) instanceof ResearchTableBlockEntity table ? table : null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids outside 0 to 5 are refused before any table lookup.
        if (id < 0 || id > BUTTON_ANALYSE) return false;
        ResearchTableBlockEntity table = table(player);
        if (table == null) return false;

        if (id < BUTTON_ERASE) {
            // Ids 0 to 3 index BASES directly, so it must hold at least four characters in button
            // order.
            table.type(Sequencing.BASES.charAt(id));
        } else if (id == BUTTON_ERASE) {
            table.erase();
        } else if (table.isAnalysing()) {
            table.check(player);
        } else {
            table.start(player);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            if (!moveItemStackTo(stack, MACHINE_SLOTS, end, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 2, false)) {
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
        // 64.0 is 8 squared, so the player must be within 8 blocks of the table's centre.
        return player.level().getBlockEntity(pos) instanceof ResearchTableBlockEntity
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
