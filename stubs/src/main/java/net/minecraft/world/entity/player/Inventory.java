// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's items: 36 main slots (0-8 the hotbar), then 4 armour slots and the offhand. */
public class Inventory implements Container {

    public final List<ItemStack> items = emptyList(36);
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> emptyList(int size) {
        List<ItemStack> list = Arrays.asList(new ItemStack[size]);
        list.replaceAll(stack -> ItemStack.EMPTY);
        return list;
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /**
     * Merges the stack into equal stacks (the selected one and the offhand first), then into free
     * main slots; the stack shrinks by what went in. True if anything went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        mergeInto(getSelected(), stack);
        mergeInto(offhand.get(0), stack);
        for (ItemStack other : items) {
            mergeInto(other, stack);
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), Math.min(getMaxStackSize(), stack.getMaxStackSize()));
                items.set(i, stack.split(moved));
            }
        }
        // A creative player's stack is not emptied here. The game reports success for such a
        // player even when there is no room, and sets the stack to zero.
        return stack.getCount() < before;
    }

    private void mergeInto(ItemStack other, ItemStack stack) {
        if (stack.isEmpty() || other.isEmpty() || !ItemStack.isSameItemSameComponents(other, stack)) {
            return;
        }
        int moved = Math.min(stack.getCount(),
                Math.min(getMaxStackSize(), other.getMaxStackSize()) - other.getCount());
        if (moved > 0) {
            other.grow(moved);
            stack.shrink(moved);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return compartments.stream().flatMap(List::stream).allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list.get(slot);
            }
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() || amount <= 0 ? ItemStack.EMPTY : stack.split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        // The asking player is ignored here, and only the owner being alive is checked. The game
        // also requires the asking player to be within reach of the owner.
        return this.player.isAlive();
    }
}
