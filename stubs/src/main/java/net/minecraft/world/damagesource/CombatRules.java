// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

/** How armour lessens damage. */
public final class CombatRules {

    private CombatRules() {
    }

    /**
     * Armour, less what the hit breaks through (more with toughness), between a fifth of
     * the armour and 20, takes 4% of the damage a point.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armorValue,
            float armorToughness) {
        float toughness = 2.0F + armorToughness / 4.0F;
        float effective = Math.max(armorValue * 0.2F, Math.min(armorValue - damage / toughness, 20.0F));
        // Weapon enchantments that change armour are ignored, unlike the game.
        return damage * (1.0F - effective / 25.0F);
    }
}
