/*
 * Container menu for the VM-3. On the server it is built from the block entity and shares its item
 * handler and ContainerData. On the client it is built from a buffer carrying the controller
 * position, with a local handler and empty data that synchronization fills in. Slots are ordered
 * object, tape, 27 main inventory slots, then 9 hotbar slots. The record button goes through
 * clickMenuButton, which checks the machine again on the server before starting.
 */
package org.garnovia.content.vm3;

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

import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.registry.ModMenus;

public class Vm3Menu extends AbstractContainerMenu {

    /**
     * Slot positions in screen pixels.
     */
    public static final int OBJECT_X = 44;
    public static final int OBJECT_Y = 52;

    public static final int TAPE_X = 170;
    public static final int TAPE_Y = 52;

    public static final int INVENTORY_X = 35;
    public static final int INVENTORY_Y = 128;

    public static final int BUTTON_RECORD = 0;

    /**
     * Menu indices 0 and 1; player slots follow at 2 to 37.
     */
    private static final int MACHINE_SLOTS = 2;

    private final BlockPos controller;
    private final ContainerData data;
    private final IItemHandler machineSlots;

    /**
     * The opener must write the controller position first. The local handler copies the block
     * entity's tape rule and stack limit, so slot handling on the client matches the server.
     */
    public Vm3Menu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readBlockPos(), new ItemStackHandler(2) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return slot != Vm3ControllerBlockEntity.SLOT_TAPE || MagneticTapeItem.isBlank(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                return slot == Vm3ControllerBlockEntity.SLOT_TAPE ? 1 : 64;
            }
        }, new SimpleContainerData(5));
    }

    public Vm3Menu(int id, Inventory inventory, Vm3ControllerBlockEntity machine, ContainerData data) {
        this(id, inventory, machine.getBlockPos(), machine.getSlots(), data);
    }

    private Vm3Menu(int id, Inventory inventory, BlockPos controller, IItemHandler slots, ContainerData data) {
        super(ModMenus.VM3.get(), id);
        this.controller = controller;
        this.data = data;
        this.machineSlots = slots;

        addSlot(new SlotItemHandler(slots, Vm3ControllerBlockEntity.SLOT_OBJECT, OBJECT_X, OBJECT_Y));
        addSlot(new SlotItemHandler(slots, Vm3ControllerBlockEntity.SLOT_TAPE, TAPE_X, TAPE_Y));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 fill three rows 18 pixels apart.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit 4 pixels below the main rows.
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }

        // Registers the five values so the server's ContainerData is mirrored into the client's
        // SimpleContainerData.
        addDataSlots(data);
    }

    public int progress() {
        return data.get(0);
    }

    public int power() {
        // Undoes the block entity's division by 10, so values come back rounded down to tens.
        return data.get(2) * 10;
    }

    public int ratedPower() {
        return data.get(3) * 10;
    }

    public boolean powered() {
        return data.get(4) != 0;
    }

    /**
     * True while the block entity's finished countdown is above zero.
     */
    public boolean justFinished() {
        return data.get(1) > 0;
    }

    public ItemStack object() {
        return machineSlots.getStackInSlot(Vm3ControllerBlockEntity.SLOT_OBJECT);
    }

    public ItemStack tape() {
        return machineSlots.getStackInSlot(Vm3ControllerBlockEntity.SLOT_TAPE);
    }

    /** Clientseitige Vorprüfung; clickMenuButton prüft auf dem Server erneut. */
    public boolean canRecord() {
        return progress() == 0 && !object().isEmpty() && MagneticTapeItem.isBlank(tape());
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != BUTTON_RECORD) return false;
        // Looks the block entity up again at the stored position; if it is missing or of another
        // type, the click is refused.
        if (!(player.level().getBlockEntity(controller) instanceof Vm3ControllerBlockEntity vm)) return false;
        if (!vm.canRecord()) return false;

        vm.startRecording();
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

        // 38 is the two machine slots plus 36 player slots.
        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            // Machine slots empty into the player slots, searched from the hotbar end first.
            if (!moveItemStackTo(stack, MACHINE_SLOTS, end, true)) {
                return ItemStack.EMPTY;
            }
        } else if (MagneticTapeItem.isBlank(stack) && !getSlot(1).hasItem()) {
            if (!moveItemStackTo(stack, 1, 2, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }

        // Clears the source slot if everything moved; otherwise it marks the remainder as changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the controller is gone or the player is more than 8 blocks (64
        // squared) from its center.
        return player.level().getBlockEntity(controller) instanceof Vm3ControllerBlockEntity
                && player.distanceToSqr(controller.getX() + 0.5, controller.getY() + 0.5, controller.getZ() + 0.5) <= 64.0;
    }
}
