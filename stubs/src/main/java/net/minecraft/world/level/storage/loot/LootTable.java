// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Pools of weighted item entries. The stand-in reads the plainest form of the game's loot
 * table data: pools with {@code rolls}, entries of type {@code minecraft:item} with a
 * {@code weight}, and the {@code minecraft:set_count} function; numbers are constants or
 * uniform {@code {min, max}} ranges. Of the conditions on a pool or an entry, only
 * {@code minecraft:block_state_property} is tested; the others pass.
 */
public class LootTable {

    public static final LootTable EMPTY = new LootTable(List.of());

    /** The stand-in's own need (loading tables): a table to and from the plain data tree. */
    public static final Codec<LootTable> DIRECT_CODEC = Codec.of(LootTable::toTree, LootTable::fromTree);

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = List.copyOf(pools);
    }

    /** The items one roll of every pool gives. */
    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        List<ItemStack> items = new ArrayList<>();
        for (Pool pool : pools) {
            if (!passes(pool.conditions(), params)) {
                continue;
            }
            List<Entry> entries = pool.entries().stream().filter(entry -> passes(entry.conditions(), params)).toList();
            int totalWeight = entries.stream().mapToInt(Entry::weight).sum();
            for (int roll = pool.rolls().sample(random); roll > 0 && totalWeight > 0; roll--) {
                int pick = random.nextInt(totalWeight);
                for (Entry entry : entries) {
                    pick -= entry.weight();
                    if (pick < 0) {
                        Item item = entry.item() == null ? null : BuiltInRegistries.ITEM.get(entry.item());
                        if (item != null) {
                            // No splitting by maximum stack size happens here, so a set_count of
                            // 80 on an item that stacks to 64 gives one stack of 80, where the
                            // game splits it into stacks of 64 and 16.
                            ItemStack stack = new ItemStack(item, entry.count().sample(random));
                            if (!stack.isEmpty()) {
                                items.add(stack);
                            }
                        }
                        break;
                    }
                }
            }
        }
        return items;
    }

    /** Whether the block state rolled with matches each {@code block_state_property} condition. */
    private static boolean passes(List<?> conditions, LootParams params) {
        BlockState state = params.getParamOrNull(LootContextParams.BLOCK_STATE);
        for (Object tree : conditions) {
            Map<?, ?> condition = (Map<?, ?>) tree;
            String name = String.valueOf(condition.get("condition"));
            if (!name.equals("minecraft:block_state_property") && !name.equals("block_state_property")) {
                continue;
            }
            if (state == null || !BuiltInRegistries.BLOCK.getKey(state.getBlock())
                    .equals(ResourceLocation.parse((String) condition.get("block")))) {
                return false;
            }
            Map<?, ?> properties = condition.get("properties") instanceof Map<?, ?> map ? map : Map.of();
            for (Map.Entry<Property<?>, Comparable<?>> value : state.getValues().entrySet()) {
                Object wanted = properties.get(value.getKey().getName());
                // Each wanted value is matched as an exact string, so a {min, max} range object
                // never matches here; the game's block state predicate also accepts such ranges.
                if (wanted != null && !String.valueOf(wanted)
                        .equals(value.getValue().toString().toLowerCase(Locale.ROOT))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Object toTree(LootTable table) {
        List<Object> pools = new ArrayList<>();
        for (Pool pool : table.pools) {
            List<Object> entries = new ArrayList<>();
            for (Entry entry : pool.entries()) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("type", entry.item() == null ? "minecraft:empty" : "minecraft:item");
                if (entry.item() != null) {
                    map.put("name", entry.item().toString());
                    map.put("functions", List.of(Map.of("function", "minecraft:set_count",
                            "count", entry.count().toTree())));
                }
                map.put("weight", entry.weight());
                map.put("conditions", entry.conditions());
                entries.add(map);
            }
            pools.add(Map.of("rolls", pool.rolls().toTree(), "entries", entries, "conditions", pool.conditions()));
        }
        return Map.of("pools", pools);
    }

    private static LootTable fromTree(Object tree) {
        List<Pool> pools = new ArrayList<>();
        for (Object poolTree : list(((Map<?, ?>) tree).get("pools"))) {
            Map<?, ?> pool = (Map<?, ?>) poolTree;
            List<Entry> entries = new ArrayList<>();
            for (Object entryTree : list(pool.get("entries"))) {
                Map<?, ?> entry = (Map<?, ?>) entryTree;
                // Any other entry type, such as a tag or a nested loot table, is kept with no item
                // and drops nothing when picked, where the game would expand it into items.
                boolean item = "minecraft:item".equals(entry.get("type")) || "item".equals(entry.get("type"));
                Range count = new Range(1, 1);
                for (Object function : list(entry.get("functions"))) {
                    Map<?, ?> map = (Map<?, ?>) function;
                    String name = String.valueOf(map.get("function"));
                    if (name.equals("minecraft:set_count") || name.equals("set_count")) {
                        count = Range.fromTree(map.get("count"));
                    }
                }
                int weight = entry.get("weight") instanceof Number n ? n.intValue() : 1;
                entries.add(new Entry(item ? ResourceLocation.parse((String) entry.get("name")) : null, weight, count,
                        list(entry.get("conditions"))));
            }
            // A pool without rolls gets one roll here, where the game's codec rejects it;
            // bonus_rolls is ignored.
            Object rolls = pool.get("rolls");
            pools.add(new Pool(rolls == null ? new Range(1, 1) : Range.fromTree(rolls), entries,
                    list(pool.get("conditions"))));
        }
        return new LootTable(pools);
    }

    private static List<?> list(Object tree) {
        return tree instanceof List<?> list ? list : List.of();
    }

    private record Pool(Range rolls, List<Entry> entries, List<?> conditions) {
    }

    private record Entry(ResourceLocation item, int weight, Range count, List<?> conditions) {
    }

    /** A whole number drawn evenly from min to max. */
    private record Range(int min, int max) {

        static Range fromTree(Object tree) {
            if (tree instanceof Number n) {
                return new Range(Math.round(n.floatValue()), Math.round(n.floatValue()));
            }
            Map<?, ?> map = (Map<?, ?>) tree;
            return new Range(Math.round(((Number) map.get("min")).floatValue()),
                    Math.round(((Number) map.get("max")).floatValue()));
        }

        Object toTree() {
            return min == max ? (Object) min : Map.of("type", "minecraft:uniform", "min", min, "max", max);
        }

        int sample(RandomSource random) {
            return max <= min ? min : min + random.nextInt(max - min + 1);
        }
    }
}
