// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;

/** The attribute suppliers of the kinds of living entity: the game's own, and those the host adds. */
public final class DefaultAttributes {

    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.COW, Cow.createAttributes().build(),
            EntityType.PLAYER, Player.createAttributes().build()));

    private DefaultAttributes() {
    }

    /** The stand-in's own: what the host puts here as the game and the mods define attributes. */
    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        // Only cows and players start with suppliers here; the game lists every living kind.
        SUPPLIERS.put(type, supplier);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
