// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The server's recipes, read from {@code data/<ns>/recipe/*.json}. */
public class RecipeManager extends SimpleJsonResourceReloadListener {

    private final HolderLookup.Provider registries;
    private List<RecipeHolder<?>> recipes = List.of();

    public RecipeManager(HolderLookup.Provider registries) {
        super(new Gson(), "recipe");
        this.registries = registries;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /** Sets the recipes, as loading the data does. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        List<RecipeHolder<?>> list = new ArrayList<>();
        recipes.forEach(list::add);
        // A repeated id is kept here, while the game also indexes recipes by id and by type, and
        // its map builder fails on a repeated id.
        this.recipes = List.copyOf(list);
    }

    /** Reads each file by its type; one that fails to read is left out, as the game logs and skips it. */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<RecipeHolder<?>> list = new ArrayList<>();
        files.forEach((id, json) -> {
            try {
                list.add(new RecipeHolder<>(id, read(json.getAsJsonObject())));
            } catch (RuntimeException e) {
                System.err.println("Parsing error loading recipe " + id + ": " + e);
            }
        });
        replaceRecipes(list);
    }

    /** The stand-in's own: crafting (shaped, shapeless), cooking, and Create's processing and sequenced assembly. */
    private static Recipe<?> read(JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("create:sequenced_assembly")) {
            List<SequencedRecipe<?>> steps = new ArrayList<>();
            json.getAsJsonArray("sequence").forEach(step -> steps.add(new SequencedRecipe<>(processing(step.getAsJsonObject()))));
            return new SequencedAssemblyRecipe(ingredient(json.get("ingredient")), steps, json.get("loops").getAsInt(),
                    outputs(json.getAsJsonArray("results")));
        }
        if (type.startsWith("create:")) {
            return processing(json);
        }
        List<Ingredient> ingredients = new ArrayList<>();
        if (json.has("pattern")) {
            for (JsonElement row : json.getAsJsonArray("pattern")) {
                for (char c : row.getAsString().toCharArray()) {
                    // Spaces are skipped, so there is one ingredient per filled cell, while the
                    // game's shaped recipe gives width times height ingredients, with an empty one
                    // for each space.
                    if (c != ' ') {
                        ingredients.add(ingredient(json.getAsJsonObject("key").get(String.valueOf(c))));
                    }
                }
            }
        } else if (json.has("ingredients")) {
            json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(ingredient(e)));
        } else {
            ingredients.add(ingredient(json.get("ingredient")));
        }
        ItemStack result = stack(json.getAsJsonObject("result"));
        return new Recipe<RecipeInput>() {
            @Override
            public ItemStack getResultItem(HolderLookup.Provider registries) {
                return result;
            }

            @Override
            public List<Ingredient> getIngredients() {
                return ingredients;
            }
        };
    }

    private static ProcessingRecipe<?, ?> processing(JsonObject json) {
        List<Ingredient> ingredients = new ArrayList<>();
        json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(ingredient(e)));
        return new ProcessingRecipe<RecipeInput, ProcessingRecipeParams>(
                new ProcessingRecipeParams(ingredients, outputs(json.getAsJsonArray("results")))) {
        };
    }

    private static List<ProcessingOutput> outputs(JsonArray results) {
        List<ProcessingOutput> out = new ArrayList<>();
        results.forEach(e -> out.add(new ProcessingOutput(stack(e.getAsJsonObject()),
                e.getAsJsonObject().has("chance") ? e.getAsJsonObject().get("chance").getAsFloat() : 1f)));
        return out;
    }

    /** An item ({"item"}), a tag's items ({"tag"}), or a list of these. */
    private static Ingredient ingredient(JsonElement json) {
        JsonArray options = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        if (!json.isJsonArray()) {
            options.add(json);
        }
        List<Item> items = new ArrayList<>();
        for (JsonElement option : options) {
            JsonObject o = option.getAsJsonObject();
            if (o.has("tag")) {
                // The tag's items are taken once, when the file is read, while the game's
                // Ingredient looks them up when they are asked for.
                BuiltInRegistries.ITEM.getTagOrEmpty(TagKey.create(Registries.ITEM,
                        ResourceLocation.parse(o.get("tag").getAsString()))).forEach(holder -> items.add(holder.value()));
            } else {
                items.add(item(o.get("item").getAsString()));
            }
        }
        return Ingredient.of(items.toArray(Item[]::new));
    }

    private static ItemStack stack(JsonObject json) {
        return new ItemStack(item(json.get("id").getAsString()), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
    }
}
