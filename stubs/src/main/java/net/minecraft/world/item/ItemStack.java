// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A count of one item with its data components. Saved as {id, count, components}; the components
 * that have a codec are saved under their registry ids.
 */
public final class ItemStack {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemStack.class);

    /** A non-empty stack as a plain tree. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toTree, ItemStack::fromTree);

    /** A stack over the network: count (0 for empty), item id, then the synchronized components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    public static final ItemStack EMPTY = new ItemStack((Void) null);

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private ItemStack(@Nullable Void unused) {
        this.item = null;
        this.components = new LinkedHashMap<>();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int increment) {
        setCount(count + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    /** Shrinks by the amount, unless the entity is a player in creative mode. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player && player.isCreative())) {
            shrink(amount);
        }
    }

    /** Takes up to {@code amount} items off this stack as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        // Unlike Minecraft, which reads the stack's max stack size component, this uses the item's
        // default, so a size set on the stack itself has no effect.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    /** The stand-in's own need (a player breaks a block): whether this tool is correct for the block. */
    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    /** Whether the item is in the tag, as the item registry's tags say. */
    public boolean is(TagKey<Item> tag) {
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            if (holder.value() == getItem()) {
                return true;
            }
        }
        return false;
    }

    public Component getHoverName() {
        // Unlike Minecraft, a custom name component on the stack is never used, so this always
        // gives the item's own name.
        return getItem().getName(this);
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    /**
     * Only components set on this stack are seen. Unlike Minecraft, no default components of the
     * item lie beneath them, so get, getOrDefault and has miss those defaults.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets the component (null removes it); returns the previous value. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    /** The stand-in's own need (syncing inventories): same count, item and components. */
    public static boolean matches(ItemStack stack, ItemStack other) {
        return stack.getCount() == other.getCount() && isSameItemSameComponents(stack, other);
    }

    public static boolean listMatches(List<ItemStack> list, List<ItemStack> other) {
        if (list.size() != other.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!matches(list.get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        if (!stack.is(other.getItem())) {
            return false;
        }
        return stack.isEmpty() && other.isEmpty() || stack.components.equals(other.components);
    }

    /** This non-empty stack as a compound tag. */
    public Tag save(HolderLookup.Provider levelRegistryAccess) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        return Tag.fromTree(CODEC.encode(this));
    }

    /** This non-empty stack's keys added to the given compound tag. */
    @SuppressWarnings("unchecked")
    public Tag save(HolderLookup.Provider levelRegistryAccess, Tag outputTag) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag out = (CompoundTag) outputTag;
        ((Map<String, Object>) CODEC.encode(this)).forEach((key, value) -> out.put(key, Tag.fromTree(value)));
        return out;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider lookupProvider, Tag tag) {
        try {
            return Optional.of(CODEC.decode(tag.toTree()));
        } catch (RuntimeException e) {
            LOGGER.error("Tried to load invalid item: '{}'", tag, e);
            return Optional.empty();
        }
    }

    public static ItemStack parseOptional(HolderLookup.Provider lookupProvider, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(lookupProvider, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    private static Object toTree(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tree.put("count", stack.count);
        Map<String, Object> components = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            if (!type.isTransient()) {
                components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(),
                        encodeComponent(type, value));
            }
        });
        if (!components.isEmpty()) {
            tree.put("components", components);
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack fromTree(Object tree) {
        Map<String, Object> map = (Map<String, Object>) tree;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse((String) map.get("id")));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown item: " + map.get("id"));
        }
        // Unlike Minecraft, whose codec rejects a count outside 1 to 99, any count is accepted
        // here, including zero or a negative one.
        int count = map.containsKey("count") ? ((Number) map.get("count")).intValue() : 1;
        ItemStack stack = new ItemStack(item, count);
        if (map.get("components") instanceof Map<?, ?> components) {
            components.forEach((key, value) -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse((String) key));
                if (type != null && !type.isTransient()) {
                    stack.components.put(type, type.codec().decode(value));
                }
            });
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encodeComponent(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            ByteBufCodecs.VAR_INT.encode(buf, 0);
            return;
        }
        ByteBufCodecs.VAR_INT.encode(buf, stack.count);
        // Unlike Minecraft, which writes the item as a registry number and the components as a
        // patch with added and removed entries, this writes item and component ids as text. So
        // these bytes are not Minecraft's network format.
        ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(stack.item).toString());
        Map<DataComponentType<?>, Object> synced = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            if (type.streamCodec() != null) {
                synced.put(type, value);
            }
        });
        ByteBufCodecs.VAR_INT.encode(buf, synced.size());
        synced.forEach((type, value) -> {
            ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            writeComponent(buf, type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        if (count <= 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
        ItemStack stack = new ItemStack(item, count);
        int size = ByteBufCodecs.VAR_INT.decode(buf);
        for (int i = 0; i < size; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                    ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    }
}
