/*
 * Builds one synthesis recipe for each priced item that makes a non-empty stack, passes
 * isReplicable and has a cost; ticks come from ticksFor(cost), and the list is sorted by registry
 * id. registerRecipes fills the first list. Once JEI's runtime exists, the plugin keeps it and
 * installs refresh as the MatterValues client listener, so a change of values hides the list in
 * shown and adds a rebuilt one. Both paths share the static runtime and shown fields.
 * onRuntimeUnavailable clears runtime and swaps in a no-op listener.
 */
package org.garnovia.compat.jei;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.OptionalInt;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.garnovia.content.matter.MatterValues;
import org.garnovia.content.mrs4.Mrs4ControllerBlockEntity;
import org.garnovia.registry.ModCreativeTabs;
import org.garnovia.registry.ModItems;

/** JEI integration: one synthesis recipe per priced, replicable item. */
@JeiPlugin
public class MatrixJeiPlugin implements IModPlugin {

    /**
     * The category's getRecipeType and the catalyst registration both use this type, and both have
     * to match the type used by addRecipes.
     */
    public static final RecipeType<SynthesisRecipe> SYNTHESIS =
            RecipeType.create("matrix", "synthesis", SynthesisRecipe.class);

    /** JEI's runtime and the recipes it currently shows, kept so a change
     *  of matter values can refresh them. */
    private static IJeiRuntime runtime;
    private static List<SynthesisRecipe> shown = List.of();

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("matrix", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new SynthesisCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The list is kept so that a later refresh can hide exactly these recipes.
        shown = buildRecipes();
        registration.addRecipes(SYNTHESIS, shown);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ModItems.MRS4_CONSOLE.get()), SYNTHESIS);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
        // The creative-tab filler stacks are taken out of JEI's ingredient list.
        jeiRuntime.getIngredientManager()
                .removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, ModCreativeTabs.fillerStacks());
        // The listener is only set once a runtime exists, because refresh needs the recipe
        // manager.
        MatterValues.clientListener = MatrixJeiPlugin::refresh;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        // A no-op rather than the old refresh, so value changes after JEI goes away do nothing
        // here.
        MatterValues.clientListener = () -> {};
    }

    /** The set can shrink, so the old recipes are hidden before the new ones are added. */
    private static void refresh() {
        // With no runtime there is nothing to update, and registerRecipes will build the list when
        // JEI starts.
        if (runtime == null) {
            return;
        }
        if (!shown.isEmpty()) {
            runtime.getRecipeManager().hideRecipes(SYNTHESIS, shown);
        }
        // shown is reassigned before the add, so the next refresh hides this list and not the
        // older one.
        shown = buildRecipes();
        runtime.getRecipeManager().addRecipes(SYNTHESIS, shown);
    }

    private static List<SynthesisRecipe> buildRecipes() {
        List<SynthesisRecipe> list = new ArrayList<>();
        for (Item item : MatterValues.pricedItems()) {
            ItemStack stack = new ItemStack(item);
            // The empty check drops items whose stack is empty, such as air, before the replicable
            // test.
            if (!stack.isEmpty() && Mrs4ControllerBlockEntity.isReplicable(stack)) {
                OptionalInt cost = MatterValues.costOf(stack);
                if (cost.isPresent()) {
                    list.add(new SynthesisRecipe(stack, cost.getAsInt(), MatterValues.ticksFor(cost.getAsInt())));
                }
            }
        }
        // ResourceLocation compares by namespace and then path, so the order stays the same
        // whatever order pricedItems returns.
        list.sort(Comparator.comparing(r -> BuiltInRegistries.ITEM.getKey(r.output().getItem())));
        return list;
    }
}
