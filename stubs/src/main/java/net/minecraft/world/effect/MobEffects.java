// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** The game's effects that the mod's jobs meet: one that harms, one that helps. */
public final class MobEffects {

    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect(MobEffectCategory.HARMFUL, 8889187) {
    });
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL,
            13458603) {
    });

    private MobEffects() {
    }
}
