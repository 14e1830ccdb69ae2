/*
 * Menu for the URM-2 screen, with no item slots. It registers ten integer data slots that the
 * server fills from the controller's ContainerData, and the client receives them into a
 * SimpleContainerData of the same size, read through get with the index constants. Both public
 * constructors lead to the private one, which keeps the controller position for stillValid.
 */
package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

import org.garnovia.registry.ModMenus;

public class Urm2Menu extends AbstractContainerMenu {

    /**
     * The indices must match the cases in the controller's screenData switch, and DATA_COUNT must
     * be one past the highest.
     */
    public static final int SCRAP = 0;
    public static final int SCRAP_PER_CYCLE = 1;
    public static final int MATTER = 2;
    public static final int CAPACITY = 3;
    public static final int MATTER_PER_CYCLE = 4;
    public static final int PROGRESS = 5;
    public static final int CYCLE_TICKS = 6;
    public static final int POWER = 7;
    public static final int RATED_POWER = 8;
    public static final int LAMPS = 9;
    public static final int DATA_COUNT = 10;

    private final BlockPos controller;
    private final ContainerData data;

    /** Client side, built from the synced controller position. */
    public Urm2Menu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The client reads the controller position from the open-screen buffer; its data starts as
        // zeros until the first sync.
        this(id, buf.readBlockPos(), new SimpleContainerData(DATA_COUNT));
    }

    /** Server side. */
    public Urm2Menu(int id, Inventory inventory, Urm2ControllerBlockEntity machine, ContainerData data) {
        this(id, machine.getBlockPos(), data);
    }

    private Urm2Menu(int id, BlockPos controller, ContainerData data) {
        super(ModMenus.URM2.get(), id);
        this.controller = controller;
        this.data = data;
        addDataSlots(data);
    }

    public int get(int index) {
        return data.get(index);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots, shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open while a controller still stands at the position and the player is
        // within 12 blocks (144 squared) of the top centre of that block.
        return player.level().getBlockEntity(controller) instanceof Urm2ControllerBlockEntity
                && player.distanceToSqr(controller.getX() + 0.5, controller.getY() + 1, controller.getZ() + 0.5) <= 12 * 12;
    }
}
