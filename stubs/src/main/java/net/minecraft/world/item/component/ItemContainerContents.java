// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** The items a container item holds, by slot; empty slots after the last item are dropped. */
public final class ItemContainerContents {

    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    /** A list of {slot, item} for the non-empty slots. */
    @SuppressWarnings("unchecked")
    public static final Codec<ItemContainerContents> CODEC = Codec.of(contents -> {
        List<Object> slots = new ArrayList<>();
        for (int i = 0; i < contents.items.size(); i++) {
            ItemStack stack = contents.items.get(i);
            if (!stack.isEmpty()) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("slot", i);
                slot.put("item", ItemStack.CODEC.encode(stack));
                slots.add(slot);
            }
        }
        return slots;
    }, tree -> {
        List<ItemStack> items = new ArrayList<>();
        for (Object element : (List<Object>) tree) {
            Map<String, Object> slot = (Map<String, Object>) element;
            // Any slot number is taken here, unlike the game's codec, which accepts only 0 to 255.
            int index = ((Number) slot.get("slot")).intValue();
            while (items.size() <= index) {
                items.add(ItemStack.EMPTY);
            }
            items.set(index, ItemStack.CODEC.decode(slot.get("item")));
        }
        return new ItemContainerContents(items);
    });

    /** The slot count, then every slot. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of(
            (buf, contents) -> {
                ByteBufCodecs.VAR_INT.encode(buf, contents.items.size());
                contents.items.forEach(stack -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack));
            }, buf -> {
                // The count is not capped here, while the game's stream codec reads at most 256
                // stacks.
                int size = ByteBufCodecs.VAR_INT.decode(buf);
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                }
                return new ItemContainerContents(items);
            });

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies of the stacks up to the last non-empty one. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) {
            last--;
        }
        if (last < 0) {
            return EMPTY;
        }
        List<ItemStack> copies = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            copies.add(items.get(i).copy());
        }
        return new ItemContainerContents(copies);
    }

    /** A copy of the first slot's stack. */
    public ItemStack copyOne() {
        return items.isEmpty() ? ItemStack.EMPTY : items.get(0).copy();
    }

    public Iterable<ItemStack> nonEmptyItems() {
        return items.stream().filter(stack -> !stack.isEmpty()).toList();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemContainerContents contents && ItemStack.listMatches(items, contents.items);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (ItemStack stack : items) {
            hash = 31 * hash + (stack.isEmpty() ? 0 : 31 * stack.getItem().hashCode() + stack.getCount());
        }
        return hash;
    }
}
