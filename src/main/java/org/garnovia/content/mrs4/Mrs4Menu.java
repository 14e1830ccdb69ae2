/*
 * Backs the MRS-4 terminal with a program slot and an output slot, then the 27 main-inventory and
 * 9 hotbar slots. The client constructor reads the controller position that
 * Mrs4ControllerBlock.openTerminal writes, and starts with an empty ContainerData of D_COUNT
 * values. The server constructor passes the machine and its live data, which addDataSlots keeps in
 * step. The screen's three buttons are turned into controller modes: single, continuous and stop.
 */
package org.garnovia.content.mrs4;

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

public class Mrs4Menu extends AbstractContainerMenu {

    /**
     * The program slot sits at the left; the output slot is 144 pixels to its right on the same
     * row.
     */
    private static final int PROGRAM_X = 18;
    private static final int PROGRAM_Y = 36;

    private static final int OUTPUT_X = 162;
    private static final int OUTPUT_Y = 36;

    private static final int INVENTORY_X = 43;
    private static final int INVENTORY_Y = 150;

    /** The screen's keys, left to right; they are not the controller's mode numbers. */
    private static final int BUTTON_SINGLE = 0;
    private static final int BUTTON_CONTINUOUS = 1;
    private static final int BUTTON_STOP = 2;

    /**
     * Program and output slots; player slots start at this index.
     */
    private static final int MACHINE_SLOTS = 2;

    private final BlockPos controller;
    private final ContainerData data;
    /**
     * Holds either the controller's own handler or a local two-slot handler; tape() reads from it.
     */
    private final IItemHandler machineSlots;

    /** Client side: the controller at the position its opener wrote, as the client level has it. */
    public Mrs4Menu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readBlockPos(), new SimpleContainerData(Mrs4ControllerBlockEntity.D_COUNT));
    }

    /** Server side. */
    public Mrs4Menu(int id, Inventory inventory, Mrs4ControllerBlockEntity machine, ContainerData data) {
        this(id, inventory, machine.getBlockPos(), machine, data);
    }

    /**
     * Looks the controller up in the opener's own level; gives null when something else is there.
     */
    private Mrs4Menu(int id, Inventory inventory, BlockPos controller, ContainerData data) {
        this(id, inventory, controller, inventory.player.level().getBlockEntity(controller)
                instanceof Mrs4ControllerBlockEntity found ? found : null, data);
    }

    private Mrs4Menu(int id, Inventory inventory, BlockPos controller, @Nullable Mrs4ControllerBlockEntity machine,
                     ContainerData data) {
        super(ModMenus.MRS4.get(), id);
        this.controller = controller;
        this.data = data;
        // Without a controller on the client, a local stand-in takes the synced slot contents.
        this.machineSlots = machine != null ? machine.getSlots() : new ItemStackHandler(MACHINE_SLOTS);

        // Added first, so menu slot 0 is the program slot whatever SLOT_PROGRAM's value is;
        // quickMoveStack targets it as index 0.
        addSlot(new SlotItemHandler(machineSlots, Mrs4ControllerBlockEntity.SLOT_PROGRAM, PROGRAM_X, PROGRAM_Y));
        addSlot(new SlotItemHandler(machineSlots, Mrs4ControllerBlockEntity.SLOT_OUTPUT, OUTPUT_X, OUTPUT_Y));

        // Inventory indices 9..35 are laid out in rows; row 0, column 8 is index 17 at x 187, y
        // 150.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        // The hotbar, inventory indices 0..8, sits 4 pixels below the grid, at y 208.
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }

        // Keeps the client's ContainerData updated from the server's values while the menu is
        // open.
        addDataSlots(data);
    }

    public int get(int index) {
        return data.get(index);
    }

    /**
     * The current stack in the program slot, read by the screen.
     */
    public ItemStack tape() {
        return machineSlots.getStackInSlot(Mrs4ControllerBlockEntity.SLOT_PROGRAM);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Maps a button key to a controller mode, and an unknown id becomes -1; for example, id 2
        // gives MODE_STOP.
        int mode = switch (id) {
            case BUTTON_SINGLE -> Mrs4ControllerBlockEntity.MODE_SINGLE;
            case BUTTON_CONTINUOUS -> Mrs4ControllerBlockEntity.MODE_CONTINUOUS;
            case BUTTON_STOP -> Mrs4ControllerBlockEntity.MODE_STOP;
            default -> -1;
        };
        // -1 marks a refusal, so this test holds only while every mode constant is zero or more.
        if (mode < 0) return false;
        // If no controller is at the stored position, the click is refused.
        if (!(player.level().getBlockEntity(controller) instanceof Mrs4ControllerBlockEntity mrs)) return false;

        mrs.setMode(mode);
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

        // 2 + 36 = 38, one past the last hotbar slot.
        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            // From the program or output slot to the player, filling from the hotbar end first.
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
        // A squared distance of 144 means the player must stay within 12 blocks of the
        // controller's centre.
        return player.level().getBlockEntity(controller) instanceof Mrs4ControllerBlockEntity
                && player.distanceToSqr(controller.getX() + 0.5, controller.getY() + 0.5, controller.getZ() + 0.5) <= 12 * 12;
    }
}
