// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * A menu: slots over containers and int data slots. The server's menu sends changed slots and
 * data to its synchronizer, which sets them on the client's menu.
 */
public abstract class AbstractContainerMenu {

    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /** The stack the player holds on the cursor: none here, items move by quick-move and slots. */
    public ItemStack getCarried() {
        return ItemStack.EMPTY;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    /** The stand-in's own: sends all slots and data now, then every change on {@link #broadcastChanges}. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        remoteSlots.replaceAll(stack -> ItemStack.EMPTY);
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem().copy();
            remoteSlots.set(i, stack);
            synchronizer.sendSlotChange(this, i, stack);
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            dataSlots.get(i).checkAndClearUpdateFlag();
            synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
        }
    }

    /** Sends the slots and data that changed since the last call to the synchronizer. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            ItemStack remote = remoteSlots.get(i);
            if (remote.getCount() != stack.getCount() || !ItemStack.isSameItemSameComponents(remote, stack)) {
                ItemStack copy = stack.copy();
                remoteSlots.set(i, copy);
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, copy);
                }
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot dataSlot = dataSlots.get(i);
            if (dataSlot.checkAndClearUpdateFlag() && synchronizer != null) {
                synchronizer.sendDataChange(this, i, dataSlot.get());
            }
        }
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** A click on a slot: a quick move moves its stack while the same item is left there and moves. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = slots.get(slotId);
        // Every click type and button is taken as a quick move here; the game quick-moves only on
        // QUICK_MOVE.
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) {
            moved = quickMoveStack(player, slotId);
        }
    }

    public abstract boolean stillValid(Player player);

    /** Sets a slot as the server sent it. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        // The state id is ignored here; the game's menu keeps it as its own.
        getSlot(slotId).set(stack);
    }

    /** Sets a data slot as the server sent it. */
    public void setData(int id, int data) {
        dataSlots.get(id).set(data);
    }

    /**
     * Moves the stack into slots {@code startIndex} (inclusive) to {@code endIndex} (exclusive): first
     * onto equal stacks, then into the first empty slot that takes it. True if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
                Slot slot = slots.get(i);
                ItemStack other = slot.getItem();
                if (!other.isEmpty() && ItemStack.isSameItemSameComponents(stack, other)) {
                    int total = other.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(other);
                    if (total <= max) {
                        stack.setCount(0);
                        other.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (other.getCount() < max) {
                        stack.shrink(max - other.getCount());
                        other.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }
}
