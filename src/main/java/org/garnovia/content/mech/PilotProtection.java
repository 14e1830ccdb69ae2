package org.garnovia.content.mech;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Protects a player piloting a PRM. Damage to the pilot is cancelled, except
 * damage that bypasses invulnerability and starvation. Wall, drowning, cramming,
 * freezing, fall and explosion damage is absorbed outright; other damage is
 * passed on to the mech. Harmful effects are not applied to the pilot.
 */
public final class PilotProtection {

    private PilotProtection() {
    }

    public static void register(IEventBus bus) {
        bus.addListener(PilotProtection::onDamage);
        bus.addListener(PilotProtection::onEffect);
    }

    /** The pilot's craft, or null when the entity isn't a pilot of one. */
    private static PrmMechEntity cockpit(Object entity) {
        // Any player riding a PRM counts, whether or not they control it.
        return entity instanceof Player player && player.getVehicle() instanceof PrmMechEntity mech ? mech : null;
    }

    private static void onDamage(LivingIncomingDamageEvent event) {
        PrmMechEntity mech = cockpit(event.getEntity());
        if (mech == null) {
            return;
        }
        DamageSource source = event.getSource();
        // /kill and other invulnerability-bypassing damage, and starvation, still reach the pilot.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || source.is(DamageTypes.STARVE)) {
            return;
        }
        // Cancelled on both sides, but damage is only forwarded on the server. Damage the mech
        // caused is dropped, so it is never fed back into the mech itself.
        event.setCanceled(true);
        if (event.getEntity().level().isClientSide || source.getEntity() == mech) {
            return;
        }
        // Environmental forces are absorbed without harming the mech.
        if (source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.DROWN)
                || source.is(DamageTypes.CRAMMING) || source.is(DamageTypes.FREEZE)
                || source.is(DamageTypes.FALL)) {
            return;
        }
        // This tag covers every explosion type, so none of them is forwarded.
        if (source.is(DamageTypeTags.IS_EXPLOSION)) {
            // Explosions are absorbed without harming the mech.
            return;
        }
        // The mech takes the same source and amount, and the pilot takes nothing.
        mech.hurt(source, event.getAmount());
    }

    private static void onEffect(MobEffectEvent.Applicable event) {
        PrmMechEntity mech = cockpit(event.getEntity());
        if (mech == null) {
            return;
        }
        // Beneficial and neutral effects still apply to the pilot.
        if (event.getEffectInstance().getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }
}
