// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.Holder;

/** The base values of a kind of entity's attributes. */
public class AttributeSupplier {

    private final Map<Holder<Attribute>, Double> base;

    public AttributeSupplier(Map<Holder<Attribute>, Double> base) {
        this.base = Map.copyOf(base);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return base.containsKey(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double value = base.get(attribute);
        if (value == null) {
            throw new IllegalArgumentException("No such attribute");
        }
        return value;
    }
}
