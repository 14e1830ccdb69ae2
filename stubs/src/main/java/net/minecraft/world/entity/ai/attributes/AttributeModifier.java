// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute's value, known by its id. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {

    /** How a modifier's amount joins the value. */
    public enum Operation {
        /** Added to the base. */
        ADD_VALUE,
        /** The base times the amount, added. */
        ADD_MULTIPLIED_BASE,
        /** The value so far times (1 + amount). */
        ADD_MULTIPLIED_TOTAL
    }
}
