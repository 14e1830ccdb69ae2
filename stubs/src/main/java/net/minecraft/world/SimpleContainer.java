// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A fixed number of item slots that tells its listeners of every change. */
public class SimpleContainer implements Container {

    private final int size;
    private final List<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = Arrays.asList(new ItemStack[size]);
        this.items.replaceAll(stack -> ItemStack.EMPTY);
    }

    public void addListener(ContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = slot >= 0 && slot < size && !items.get(slot).isEmpty() && amount > 0
                ? items.get(slot).split(amount) : ItemStack.EMPTY;
        if (!stack.isEmpty()) {
            setChanged();
        }
        return stack;
    }

    /** Merges the stack into equal stacks, then into empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack other = getItem(i);
            if (ItemStack.isSameItemSameComponents(other, rest)) {
                int moved = Math.min(rest.getCount(),
                        Math.min(getMaxStackSize(), other.getMaxStackSize()) - other.getCount());
                if (moved > 0) {
                    other.grow(moved);
                    rest.shrink(moved);
                    setChanged();
                }
            }
        }
        // Minecraft puts the whole rest into the first empty slot only, where setItem cuts it to
        // the slot's limit, and then returns an empty stack; this stub spreads the rest over every
        // empty slot and hands back what still does not fit.
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, rest.split(Math.min(getMaxStackSize(), rest.getMaxStackSize())));
            }
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        int max = Math.min(getMaxStackSize(), stack.getMaxStackSize());
        if (stack.getCount() > max) {
            stack.setCount(max);
        }
        setChanged();
    }

    @Override
    public int getContainerSize() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public void setChanged() {
        for (ContainerListener listener : List.copyOf(listeners)) {
            listener.containerChanged(this);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    public void clearContent() {
        items.replaceAll(stack -> ItemStack.EMPTY);
        setChanged();
    }

    /** Reads stacks back in, each added as {@link #addItem} adds it. */
    public void fromTag(ListTag tag, HolderLookup.Provider levelRegistry) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) {
            ItemStack.parse(levelRegistry, tag.getCompound(i)).ifPresent(this::addItem);
        }
    }

    /** The non-empty stacks, one tag each. */
    public ListTag createTag(HolderLookup.Provider levelRegistry) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                list.add(stack.save(levelRegistry));
            }
        }
        return list;
    }
}
