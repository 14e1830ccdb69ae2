// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** The game's attributes, with their defaults and ranges. */
public final class Attributes {

    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0D, 0.0D, 30.0D);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("generic.armor_toughness", 0.0D, 0.0D, 20.0D);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE =
            register("player.block_interaction_range", 4.5D, 0.0D, 64.0D);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE =
            register("player.entity_interaction_range", 3.0D, 0.0D, 64.0D);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER =
            register("generic.fall_damage_multiplier", 1.0D, 0.0D, 100.0D);
    public static final Holder<Attribute> GRAVITY = register("generic.gravity", 0.08D, -1.0D, 1.0D);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE =
            register("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE =
            register("generic.safe_fall_distance", 3.0D, -1024.0D, 1024.0D);
    public static final Holder<Attribute> STEP_HEIGHT = register("generic.step_height", 0.6D, 0.0D, 10.0D);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        // Unlike the game, which registers each attribute in the attribute registry and returns a
        // registry reference holder, this stub wraps each one in a direct holder that is
        // registered nowhere.
        return Holder.direct(new RangedAttribute("attribute.name." + name, defaultValue, min, max));
    }
}
