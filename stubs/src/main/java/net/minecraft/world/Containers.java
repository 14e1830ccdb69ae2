// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops items into the world. */
public final class Containers {

    private Containers() {
    }

    /** Spills the stack as item entities of 10 to 30 items each; the stack ends up empty. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            // No random spread or motion here, unlike the game.
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(level.random.nextInt(21) + 10)));
        }
    }
}
