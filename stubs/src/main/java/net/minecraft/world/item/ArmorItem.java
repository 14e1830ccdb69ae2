// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

public class ArmorItem extends Item {

    public ArmorItem(Properties properties) {
        super(properties);
    }

    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS, BODY
    }
}
