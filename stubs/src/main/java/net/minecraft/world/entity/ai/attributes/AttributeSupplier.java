// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** The base values of a kind of entity's attributes. */
public class AttributeSupplier {

    private final Map<Holder<Attribute>, Double> base;

    public AttributeSupplier(Map<Holder<Attribute>, Double> base) {
        this.base = Map.copyOf(base);
    }

    public static Builder builder() {
        return new Builder();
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

    /** The base value brought into the attribute's range. */
    public double getValue(Holder<Attribute> attribute) {
        return attribute.value().sanitizeValue(getBaseValue(attribute));
    }

    /** The stand-in's own: a new instance of the attribute at its base value here. */
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.setBaseValue(getBaseValue(attribute));
        return instance;
    }

    /** Collects base values, each the attribute's default unless given. */
    public static class Builder {

        private final Map<Holder<Attribute>, Double> base = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            base.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(base);
        }
    }
}
