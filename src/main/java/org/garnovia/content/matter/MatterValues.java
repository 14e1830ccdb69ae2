/*
 * BaseLoader fills the two base maps on each resource reload, and compute turns them plus every
 * recipe into a fresh item-to-value map. compute runs on server start and when a datapack sync
 * targets all players. That map replaces the shared volatile field in one assignment. costOf and
 * ticksFor read it to price a stack and its processing time. The sync handler sends a snapshot to
 * players, and on the client applyFromServer replaces the map and calls clientListener. Base
 * values only take part in compute if the loader has already run for the current data.
 */
package org.garnovia.content.matter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.garnovia.Config;
import org.garnovia.matrix;
import org.jetbrains.annotations.Nullable;

/**
 * Liquid matter values. Base values are loaded from
 * `data/<namespace>/matrix_matter_values/*.json` files, each with optional
 * "items" and "tags" objects; files are applied in id order, so later files
 * override earlier entries.
 *
 * All other items are priced from recipes, repeating passes until nothing
 * changes (at most 24): an item's value is the cheapest recipe cost per
 * result item. Items with a base value are never repriced by recipes.
 * Tags are resolved when the values are computed.
 */
public final class MatterValues {
    private MatterValues() {
    }

    /**
     * Item id to base value; put replaces the value of a repeated key, which gives later files
     * priority.
     */
    private static final Map<ResourceLocation, Integer> BASE_ITEMS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Integer> BASE_TAGS = new LinkedHashMap<>();
    /**
     * Swapped by a single assignment after the new map is fully built, so readers see either the
     * old or the new map, never a half-filled one.
     */
    private static volatile Map<Item, Double> values = Map.of();

    public static OptionalInt costOf(ItemStack stack) {
        Double base = values.get(stack.getItem());
        // Items with no base value and no fully priced recipe have no entry and give an empty
        // result.
        if (base == null) {
            return OptionalInt.empty();
        }

        // Stored enchantments are counted too, so enchanted books cost more. Example: base 10 with
        // one enchantment at level 3 adds 150*9 = 1350, giving 1360 before the multiplier.
        double cost = base
                + enchantmentCost(stack.getEnchantments())
                + enchantmentCost(stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
        // The result is rounded up and kept at least 1, even for a zero base or a small
        // multiplier.
        return OptionalInt.of((int) Math.max(1d, Math.ceil(cost * Config.MRS4_COST_MULTIPLIER.get())));
    }

    public static int ticksFor(int cost) {
        // Example with time multiplier 1: cost 100 gives 40 + 10*10 = 140 ticks; the result never
        // drops below 20 ticks.
        return (int) Math.max(20, Math.round((40d + 10d * Math.sqrt(cost)) * Config.MRS4_TIME_MULTIPLIER.get()));
    }

    private static double enchantmentCost(ItemEnchantments enchantments) {
        double cost = 0d;
        for (var enchantment : enchantments.keySet()) {
            int level = enchantments.getLevel(enchantment);
            // Quadratic in level: level 1 adds 150, level 5 adds 3750.
            cost += 150d * level * level;
        }
        return cost;
    }

    /// Number of items that have a value.
    public static int knownCount() {
        return values.size();
    }

    /// The set of items that have a value.
    public static Set<Item> pricedItems() {
        // Returns the key view of the current map; a later recompute replaces the map rather than
        // updating this view.
        return values.keySet();
    }

    /**
     * Converts to registry ids and floats for the network payload, so precision beyond float is
     * lost on clients.
     */
    private static Map<ResourceLocation, Float> snapshot() {
        Map<ResourceLocation, Float> out = new HashMap<>();
        values.forEach((item, value) -> out.put(BuiltInRegistries.ITEM.getKey(item), value.floatValue()));
        return out;
    }

    /**
     * Run after each client-side update; the default does nothing until a caller replaces it.
     */
    public static volatile Runnable clientListener = () -> {
    };

    static void applyFromServer(Map<ResourceLocation, Float> received) {
        Map<Item, Double> v = new HashMap<>();
        // Ids missing from the client's item registry are dropped.
        received.forEach((id, value) -> BuiltInRegistries.ITEM.getOptional(id).ifPresent(item -> v.put(item, value.doubleValue())));
        values = v;

        clientListener.run();
    }

    private static class BaseLoader extends SimpleJsonResourceReloadListener {

        BaseLoader() {
            // Each JSON file under matrix_matter_values in any namespace is handed to apply keyed
            // by its id.
            super(new Gson(), "matrix_matter_values");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
            BASE_ITEMS.clear();
            BASE_TAGS.clear();
            // Sorting by id makes the override order independent of the map's iteration order.
            files.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey())
                    .forEach(entry -> {
                        JsonObject root = entry.getValue().getAsJsonObject();
                        if (root.has("items")) {
                            root.getAsJsonObject("items").entrySet().forEach(item -> BASE_ITEMS.put(ResourceLocation.parse(item.getKey()), item.getValue().getAsInt()));
                        }
                        if (root.has("tags")) {
                            root.getAsJsonObject("tags").entrySet().forEach(tag -> BASE_TAGS.put(ResourceLocation.parse(tag.getKey()), tag.getValue().getAsInt()));
                        }
                    });
        }
    }

    // ---- lifecycle ----

    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A new loader is registered on each reload-listener event.
        event.addListener(new BaseLoader());
    }

    public static void onServerStarted(ServerStartedEvent event) {
        compute(event.getServer());
    }

    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player marks a sync to the whole player list, so values are recomputed before
        // being sent to everyone. A single joining player just receives the current snapshot.
        if (event.getPlayer() == null) {
            compute(event.getPlayerList().getServer());
            PacketDistributor.sendToAllPlayers(new MatterValuesPayload(snapshot()));
        } else {
            PacketDistributor.sendToPlayer(event.getPlayer(), new MatterValuesPayload(snapshot()));
        }
    }

    // ---- derivation ----

    private record Flat(ItemStack result, List<Ingredient> ingredients) {
    }

    /**
     * Flattens a recipe to a single result and its ingredients.
     * Sequenced assembly counts its starting ingredient plus, for every loop,
     * each step's ingredients after the first. Processing recipes use their
     * first guaranteed output and are skipped if they have none. Everything
     * else uses the recipe's own result and ingredients.
     */
    @Nullable
    private static Flat flatten(Recipe<?> recipe, RegistryAccess registryAccess) {
        // Example: a start ingredient, two steps with two ingredients each, and 3 loops give 1 +
        // 3*2*1 = 7 ingredients, because index 0 of every step is not counted.
        if (recipe instanceof SequencedAssemblyRecipe seq) {
            List<Ingredient> list = new ArrayList<>();
            list.add(seq.getIngredient());
            for (int loop = 0; loop < seq.getLoops(); loop++) {
                for (SequencedRecipe<?> step : seq.getSequence()) {
                    List<Ingredient> ings = step.getRecipe().getIngredients();
                    for (int i = 1; i < ings.size(); i++) {
                        list.add(ings.get(i));
                    }
                }
            }
            return new Flat(seq.getResultItem(registryAccess), list);
        }
        if (recipe instanceof ProcessingRecipe<?, ?> processing) {
            for (ProcessingOutput out : processing.getRollableResults()) {
                // A chance of at least 1 means guaranteed; the first such output is used even if
                // more follow.
                if (out.getChance() >= 1f) {
                    return new Flat(out.getStack(), processing.getIngredients());
                }
            }

            // null tells compute to skip this recipe.
            return null;
        }

        return new Flat(recipe.getResultItem(registryAccess), recipe.getIngredients());
    }

    private static void compute(MinecraftServer server) {
        long start = System.nanoTime();
        RegistryAccess.Frozen registryAccess = server.registryAccess();
        Map<Item, Double> v = new HashMap<>();
        // Used as a set: items in it keep their base value and are never repriced by recipes.
        Map<Item, Boolean> fixed = new HashMap<>();

        // Tags are applied first so that an explicit item entry overrides a tag value for the same
        // item.
        for (var entry : BASE_TAGS.entrySet()) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, entry.getKey());
            for (var holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
                v.put(holder.value(), entry.getValue().doubleValue());
                fixed.put(holder.value(), true);
            }
        }

        for (var entry : BASE_ITEMS.entrySet()) {
            BuiltInRegistries.ITEM.getOptional(entry.getKey()).ifPresent(item -> {
                v.put(item, entry.getValue().doubleValue());
                fixed.put(item, true);
            });
        }

        var recipes = server.getRecipeManager().getRecipes();
        // Each pass can price items whose inputs became known in an earlier pass. The loop stops
        // after 24 passes or as soon as a pass changes nothing.
        for (int pass = 0; pass < 24; pass++) {
            boolean changed = false;
            for (var holder : recipes) {
                Flat flat;
                try {
                    flat = flatten(holder.value(), registryAccess);
                } catch (Exception e) {
                    continue; // skip recipes that fail to flatten
                }
                if (flat == null) {
                    continue;
                }
                ItemStack result = flat.result();
                if (result.isEmpty() || fixed.containsKey(result.getItem())) {
                    continue;
                }

                double sum = 0d;
                boolean known = true;
                boolean any = false;
                for (Ingredient ingredient : flat.ingredients()) {
                    // Empty ingredients add nothing to the sum.
                    if (ingredient.isEmpty()) {
                        continue;
                    }
                    double cheapest = Double.MAX_VALUE;
                    for (ItemStack option : ingredient.getItems()) {
                        Double ov = v.get(option.getItem());
                        if (ov != null) {
                            // Example: an ingredient accepting A worth 4 in a stack of 2, or B
                            // worth 6, costs min(8, 6) = 6. Counts below 1 are treated as 1.
                            cheapest = Math.min(cheapest, ov * Math.max(1, option.getCount()));
                        }
                    }
                    // A single unpriced ingredient leaves the whole recipe unpriced this pass; a
                    // later pass may price it.
                    if (cheapest == Double.MAX_VALUE) {
                        known = false;
                        break;
                    }
                    sum += cheapest;
                    any = true;
                }
                // Recipes whose ingredients are all empty are skipped instead of pricing their
                // result at 0.
                if (!known || !any) {
                    continue;
                }
                // Example: ingredients summing to 9 for a result count of 4 price each result item
                // at 2.25.
                double each = sum / Math.max(1, result.getCount());
                Double old = v.get(result.getItem());
                // The tolerance keeps floating-point noise from counting as a change. Only a
                // strictly cheaper recipe replaces an existing value, which is what lets the
                // passes settle.
                if (old == null || each < old - 1e-6) {
                    v.put(result.getItem(), each);
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }

        // Published only after all passes, so readers never see partial results.
        values = v;
        matrix.LOGGER.info("Liquid matter values: {} items priced ({} base) in {} ms",
                v.size(), fixed.size(), (System.nanoTime() - start) / 1_000_000);
    }
}
