// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.crafting;

/** What a recipe is matched against. */
public interface RecipeInput {
}
