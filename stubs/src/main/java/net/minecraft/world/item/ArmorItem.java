// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

/** A piece of armour of a material. */
public class ArmorItem extends Item {

    private final Holder<ArmorMaterial> material;
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public enum Type {
        HELMET(11),
        CHESTPLATE(16),
        LEGGINGS(15),
        BOOTS(13),
        BODY(16);

        private final int durability;

        Type(int durability) {
            this.durability = durability;
        }

        /** The piece's base durability times the multiplier. */
        public int getDurability(int durabilityFactor) {
            return durability * durabilityFactor;
        }
    }
}
