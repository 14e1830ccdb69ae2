// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/** An event about an effect on a living entity. */
public abstract class MobEffectEvent extends LivingEvent {

    @Nullable
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /** Posted before an effect is applied; listeners may force or refuse it. */
    public static class Applicable extends MobEffectEvent {

        @Nullable
        protected final Entity source;
        protected Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance, @Nullable Entity source) {
            super(living, effectInstance);
            this.source = source;
        }

        @Override
        public MobEffectInstance getEffectInstance() {
            return super.getEffectInstance();
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /** Applied when forced, or by default when the entity can be affected by it. */
        public boolean getApplicationResult() {
            if (result == Result.APPLY) {
                return true;
            }
            return result == Result.DEFAULT && getEntity().canBeAffected(getEffectInstance());
        }

        /** What to do with the effect. */
        public enum Result {
            APPLY,
            DEFAULT,
            DO_NOT_APPLY
        }
    }
}
