/*
 * Backs the BM-12 terminal. Slot 0 holds the genome vial, followed by a take-only 3x3 output grid,
 * then the 27 main-inventory and 9 hotbar slots. The client constructor reads the controller
 * position from the open packet and starts with an empty ContainerData of D_COUNT values. The
 * server constructor passes the machine and its live data, and addDataSlots keeps the two in step
 * so the screen can read them through get. Buttons 0 and 1 start and stop the machine.
 */
package org.garnovia.content.bm12;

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

public class Bm12Menu extends AbstractContainerMenu {

    /**
     * Pixel positions on the screen; each grid step is 18 pixels.
     */
    private static final int GENOME_X = 18;
    private static final int GENOME_Y = 36;

    /** Top-left of the 3x3 output grid. */
    private static final int OUTPUT_X = 166;
    private static final int OUTPUT_Y = 30;

    private static final int INVENTORY_X = 43;
    private static final int INVENTORY_Y = 150;

    private static final int BUTTON_START = 0;
    private static final int BUTTON_STOP = 1;

    /**
     * Genome slot plus output slots; player slots must start at this index, so OUTPUT_SLOTS has to
     * match the nine output slots the constructor adds.
     */
    private static final int MACHINE_SLOTS = 1 + Bm12ControllerBlockEntity.OUTPUT_SLOTS;

    private final BlockPos controller;
    private final ContainerData data;
    /**
     * Kept as a field so vial() can read the genome slot for the screen.
     */
    private final IItemHandler genome;

    /** Client side: the controller at the position its opener wrote, as the client level has it. */
    public Bm12Menu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, buf.readBlockPos(), new SimpleContainerData(Bm12ControllerBlockEntity.D_COUNT));
    }

    /** Server side. */
    public Bm12Menu(int id, Inventory inventory, Bm12ControllerBlockEntity machine, ContainerData data) {
        this(id, inventory, machine.getBlockPos(), machine, data);
    }

    /**
     * Finds the controller in the opener's own level; gives null when something else is at that
     * position.
     */
    private Bm12Menu(int id, Inventory inventory, BlockPos controller, ContainerData data) {
        this(id, inventory, controller, inventory.player.level().getBlockEntity(controller)
                instanceof Bm12ControllerBlockEntity found ? found : null, data);
    }

    private Bm12Menu(int id, Inventory inventory, BlockPos controller, @Nullable Bm12ControllerBlockEntity machine,
                     ContainerData data) {
        super(ModMenus.BM12.get(), id);
        this.controller = controller;
        this.data = data;

        // Without a controller on the client, local stand-ins take the synced slot contents.
        this.genome = machine != null ? machine.getGenome() : new ItemStackHandler(1);
        IItemHandler output = machine != null ? machine.getOutputSlots()
                : new ItemStackHandler(Bm12ControllerBlockEntity.OUTPUT_SLOTS);

        addSlot(new SlotItemHandler(genome, 0, GENOME_X, GENOME_Y));
        // Output slot col + row*3 sits at menu index one higher; row 2, column 1 is output 7, menu
        // index 8, at x 184, y 66.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // The output is take-only: the machine fills it.
                addSlot(new SlotItemHandler(output, col + row * 3, OUTPUT_X + col * 18, OUTPUT_Y + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return false;
                    }
                });
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 3 * 18 + 4));
        }

        // Syncs each ContainerData value from the server to the client's copy while the menu is
        // open.
        addDataSlots(data);
    }

    /**
     * Reads a synced value; on the client, index must be below D_COUNT, the size of the data
     * created there.
     */
    public int get(int index) {
        return data.get(index);
    }

    public ItemStack vial() {
        return genome.getStackInSlot(0);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Unknown ids are refused before the level is consulted.
        if (id != BUTTON_START && id != BUTTON_STOP) return false;
        if (!(player.level().getBlockEntity(controller) instanceof Bm12ControllerBlockEntity bm)) return false;

        // Button 0 sets running to true and button 1 sets it to false.
        bm.setRunning(id == BUTTON_START);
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

        // One past the last player slot: MACHINE_SLOTS + 36.
        int end = MACHINE_SLOTS + 36;
        if (index < MACHINE_SLOTS) {
            // From the genome or an output slot to the player, filling from the hotbar end first.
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
        // 12 * 12 = 144 squared, so the player must stay within 12 blocks of the controller's
        // centre.
        return player.level().getBlockEntity(controller) instanceof Bm12ControllerBlockEntity
                && player.distanceToSqr(controller.getX() + 0.5, controller.getY() + 0.5, controller.getZ() + 0.5) <= 12 * 12;
    }
}
