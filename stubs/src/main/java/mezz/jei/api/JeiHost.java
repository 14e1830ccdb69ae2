// Stand-in for JEI 19: only what matrix calls.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * The stand-in's own: JEI as the client starts it. It calls its plugins as JEI does (categories,
 * recipes, catalysts, then the runtime), keeps what they register, and lays out and draws a recipe
 * through its category.
 */
public final class JeiHost {

    /**
     * Draws nothing; the GUI helper below returns it for item stacks, slots and the recipe arrow,
     * where JEI's own helper gives drawables that render the item, the slot frame and the arrow.
     */
    private static final IDrawableStatic PLAIN = (guiGraphics, x, y) -> { };

    private final List<IModPlugin> plugins;
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> hidden = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final Map<IIngredientType<?>, List<Object>> removedIngredients = new LinkedHashMap<>();
    private final IGuiHelper guiHelper = new IGuiHelper() {
        @Override
        public IDrawable createDrawableItemStack(ItemStack ingredient) {
            return PLAIN;
        }

        @Override
        public IDrawableStatic getSlotDrawable() {
            return PLAIN;
        }

        @Override
        public IDrawableStatic getRecipeArrow() {
            return PLAIN;
        }
    };
    private final IJeiHelpers jeiHelpers = () -> guiHelper;
    private final IJeiRuntime runtime = new IJeiRuntime() {
        @Override
        public IIngredientManager getIngredientManager() {
            // Removed ingredients are only recorded here for getRemovedIngredients to report,
            // whereas JEI takes them out of the ingredient list it shows.
            return JeiHost.this::removeIngredients;
        }

        @Override
        public IRecipeManager getRecipeManager() {
            return new IRecipeManager() {
                @Override
                public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                    JeiHost.this.addRecipes(recipeType, list);
                }

                @Override
                public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> list) {
                    hidden.computeIfAbsent(recipeType, key -> new ArrayList<>()).addAll(list);
                }
            };
        }
    };

    private JeiHost(List<IModPlugin> plugins) {
        this.plugins = plugins;
    }

    /** The stand-in's own: starts JEI with the plugins, which must be marked {@link JeiPlugin}. */
    public static JeiHost start(IModPlugin... plugins) {
        for (IModPlugin plugin : plugins) {
            if (!plugin.getClass().isAnnotationPresent(JeiPlugin.class)) {
                throw new IllegalArgumentException(plugin.getClass().getName() + " is not marked @JeiPlugin");
            }
        }
        JeiHost jei = new JeiHost(List.of(plugins));
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                for (IRecipeCategory<?> category : recipeCategories) {
                    if (jei.categories.putIfAbsent(category.getRecipeType(), category) != null) {
                        throw new IllegalArgumentException("Duplicate recipe category " + category.getRecipeType());
                    }
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return jei.jeiHelpers;
            }
        };
        IRecipeRegistration recipeRegistration = jei::addRecipes;
        IRecipeCatalystRegistration catalystRegistration = (ingredient, recipeTypes) -> {
            for (RecipeType<?> type : recipeTypes) {
                jei.category(type);
                jei.catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(ingredient);
            }
        };
        jei.plugins.forEach(plugin -> plugin.registerCategories(categoryRegistration));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(recipeRegistration));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(catalystRegistration));
        jei.plugins.forEach(plugin -> plugin.onRuntimeAvailable(jei.runtime));
        return jei;
    }

    /** The stand-in's own: stops JEI, telling each plugin its runtime is gone. */
    public void stop() {
        plugins.forEach(IModPlugin::onRuntimeUnavailable);
    }

    /** The stand-in's own: the recipes of a type shown now: those added and not hidden. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> recipeType) {
        List<Object> hiddenOnes = hidden.getOrDefault(recipeType, List.of());
        List<T> shown = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(recipeType, List.of())) {
            if (!hiddenOnes.contains(recipe)) {
                shown.add((T) recipe);
            }
        }
        return shown;
    }

    /** The stand-in's own: the catalysts of a type. */
    public List<ItemStack> getCatalysts(RecipeType<?> recipeType) {
        return List.copyOf(catalysts.getOrDefault(recipeType, List.of()));
    }

    /** The stand-in's own: the ingredients of a type removed from the list. */
    @SuppressWarnings("unchecked")
    public <V> List<V> getRemovedIngredients(IIngredientType<V> ingredientType) {
        return (List<V>) List.copyOf(removedIngredients.getOrDefault(ingredientType, List.of()));
    }

    /** The stand-in's own: the slots the recipe's category lays out for it. */
    public <T> List<Slot> layout(RecipeType<T> recipeType, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        };
        category(recipeType).setRecipe(builder, recipe, new IFocusGroup() { });
        return slots;
    }

    /** The stand-in's own: lays the recipe out and has its category draw it, with the mouse at the corner. */
    public <T> List<Slot> draw(RecipeType<T> recipeType, T recipe, GuiGraphics guiGraphics) {
        List<Slot> slots = layout(recipeType, recipe);
        category(recipeType).draw(recipe, new IRecipeSlotsView() { }, guiGraphics, 0, 0);
        return slots;
    }

    private <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        category(recipeType);
        recipes.computeIfAbsent(recipeType, key -> new ArrayList<>()).addAll(list);
    }

    private <V> void removeIngredients(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        removedIngredients.computeIfAbsent(ingredientType, key -> new ArrayList<>()).addAll(ingredients);
    }

    @SuppressWarnings("unchecked")
    private <T> IRecipeCategory<T> category(RecipeType<T> recipeType) {
        IRecipeCategory<?> category = categories.get(recipeType);
        if (category == null) {
            throw new IllegalArgumentException("No recipe category for " + recipeType);
        }
        return (IRecipeCategory<T>) category;
    }

    /** The stand-in's own: one slot of a laid-out recipe, with its ingredients (item and fluid stacks). */
    public static final class Slot implements IRecipeSlotBuilder {

        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<Object> ingredients = new ArrayList<>();
        private IDrawable background;
        private long fluidCapacity;

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            ingredients.add(itemStack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            ingredients.add(new FluidStack(fluid, (int) amount));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
            // The offsets are ignored and only the drawable is kept, while JEI draws the
            // background shifted by them.
            this.background = background;
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            // Only the capacity is kept; showCapacity, width and height are ignored, whereas JEI
            // uses them to size the fluid gauge and to show its capacity.
            this.fluidCapacity = capacity;
            return this;
        }

        public RecipeIngredientRole role() {
            return role;
        }

        public int x() {
            return x;
        }

        public int y() {
            return y;
        }

        public List<Object> ingredients() {
            return List.copyOf(ingredients);
        }

        @Nullable
        public IDrawable background() {
            return background;
        }

        /** The fluid gauge's capacity, 0 when it has none. */
        public long fluidCapacity() {
            return fluidCapacity;
        }
    }
}
