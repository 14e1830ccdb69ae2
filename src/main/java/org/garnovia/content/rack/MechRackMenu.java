/*
 * Builds the rack's container screen: the rack's part slots first, placed by PART_POS, then 27
 * main-inventory slots and 9 hotbar slots. The server constructor uses the rack's own part handler
 * and ContainerData. The client constructor reads the controller position written by
 * MechRackBlock, uses the client level's rack when one is there, and sizes its data to D_COUNT so
 * addDataSlots can fill it from the server. Buttons 0 and 1 call startAssembly and undock on the
 * server's rack. The menu stays open while a MechRackBlockEntity is at the controller position
 * within 12 blocks.
 */
package org.garnovia.content.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.garnovia.registry.ModMenus;
import org.jetbrains.annotations.Nullable;

public class MechRackMenu extends AbstractContainerMenu {

    /**
     * Top-left of each part socket, by rack slot: the mech's outline on the screen's left column,
     * cockpit over hull, an arm each side of the hull, battery under it, the legs below.
     */
    public static final int[][] PART_POS = {
            {50, 58},   // hull
            {50, 36},   // cockpit
            {50, 80},   // battery
            {22, 58},   // right arm
            {78, 58},   // left arm
            {34, 102},  // right leg
            {66, 102},  // left leg
    };

    private static final int INVENTORY_X = 43;
    private static final int INVENTORY_Y = 150;

    private static final int BUTTON_ASSEMBLE = 0;
    private static final int BUTTON_UNDOCK = 1;

    /**
     * The constructor reads PART_POS[i] for every i below this count, so SLOTS can be at most
     * PART_POS's seven rows.
     */
    private static final int MACHINE_SLOTS = MechRackBlockEntity.SLOTS;

    private final BlockPos controller;
    private final ContainerData data;
    private final IItemHandler parts;

    /** Client side: the rack at the position its opener wrote, as the client level has it. */
    public MechRackMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // These values start at zero and are filled by the server's sync, so D_COUNT must equal
        // the size of the server's ContainerData.
        this(id, inventory, buf.readBlockPos(), new SimpleContainerData(MechRackBlockEntity.D_COUNT));
    }

    /** Server side. */
    public MechRackMenu(int id, Inventory inventory, MechRackBlockEntity rack, ContainerData data) {
        this(id, inventory, rack.getBlockPos(), rack, data);
    }

    private MechRackMenu(int id, Inventory inventory, BlockPos controller, ContainerData data) {
        // When the client level holds no MechRackBlockEntity at this position, the rack passed on
        // is null.
        this(id, inventory, controller, inventory.player.level().getBlockEntity(controller)
                instanceof MechRackBlockEntity found ? found : null, data);
    }

    private MechRackMenu(int id, Inventory inventory, BlockPos controller, @Nullable MechRackBlockEntity rack,
                         ContainerData data) {
        super(ModMenus.MECH_RACK.get(), id);
        this.controller = controller;
        this.data = data;
        // Without a rack on the client, a local stand-in takes the synced slot contents.
        this.parts = rack != null ? rack.getParts() : new ItemStackHandler(MACHINE_SLOTS);

        for (int i = 0; i < MACHINE_SLOTS; i++) {
            addSlot(new SlotItemHandler(parts, i, PART_POS[i][0], PART_POS[i][1]));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses indices 9 to 35, 18 pixels apart; row 1, column 2 is index
                // 20 at x 79, y 168.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit 4 pixels below the third row, at y 150 + 54 + 4 = 208.
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }

        addDataSlots(data);
    }

    public int get(int index) {
        return data.get(index);
    }

    public ItemStack part(int slot) {
        return parts.getStackInSlot(slot);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Unknown ids are refused, and so is any click after the rack is gone.
        if (id != BUTTON_ASSEMBLE && id != BUTTON_UNDOCK) return false;
        if (!(player.level().getBlockEntity(controller) instanceof MechRackBlockEntity rack)) return false;

        if (id == BUTTON_UNDOCK) {
            // Undocking returns undock's own result, while assembly always reports the click as
            // handled.
            return rack.undock();
        }
        rack.startAssembly();
        return true;
    }

    /** Shift-click: parts go to the player's inventory; from there, each part finds its own socket. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Menu slots below MACHINE_SLOTS belong to the rack and the 36 after them to the player,
        // so end is one past the last hotbar slot.
        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            // Rack parts go into the player slots searching from the end, so the hotbar fills
            // before the main inventory.
            if (!moveItemStackTo(stack, MACHINE_SLOTS, end, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, MACHINE_SLOTS, false)) {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrank stack in place; an emptied source is cleared, and a partly moved
        // one is marked changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the copy tells the click handler something moved, while EMPTY ends the
        // shift-click.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 12 * 12 is a squared distance, so the reach is 12 blocks from the controller's centre.
        return player.level().getBlockEntity(controller) instanceof MechRackBlockEntity
                && player.distanceToSqr(controller.getX() + 0.5, controller.getY() + 0.5, controller.getZ() + 0.5) <= 12 * 12;
    }
}
