// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

import org.jetbrains.annotations.Nullable;

/** An entity with health, attributes, effects and things in hand; it walks, falls, takes damage and dies. */
public abstract class LivingEntity extends Entity {

    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    public float yBodyRot;
    public float yHeadRot;
    public float xxa;
    public float yya;
    public float zza;
    public int deathTime;
    protected float lastHurt;
    protected boolean dead;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // ---- attributes -------------------------------------------------------

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected double getDefaultGravity() {
        return getAttributeValue(Attributes.GRAVITY);
    }

    // ---- health and damage ------------------------------------------------

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    /**
     * The game also refuses pushes for spectators and for entities on a ladder; this stub checks
     * only that the entity is alive.
     */
    @Override
    public boolean isPushable() {
        return isAlive();
    }

    /**
     * Takes damage unless invulnerable to it or a listener of {@link LivingIncomingDamageEvent} cancels it.
     * For 20 ticks after a hit, only the part of a new hit above the last one counts.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) {
            return false;
        }
        // Unlike the game's hurt, this stub never blocks with a shield, ignores fire resistance,
        // and neither plays a hurt sound nor knocks the entity back.
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) {
            return false;
        }
        amount = event.getAmount();
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /**
     * Only armour lowers the damage here; the game also applies resistance, enchantment protection
     * and absorption hearts before health drops.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) {
            amount = getDamageAfterArmorAbsorb(source, amount);
            if (amount != 0.0F) {
                setHealth(getHealth() - amount);
            }
        }
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            amount = CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(),
                    (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        return amount;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // No NeoForge fall event is posted and no landing sound plays here, unlike the game.
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return false;
    }

    /** Blocks fallen beyond the safe distance, times the multipliers, rounded up. */
    protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
        // Unlike the game, no entity type is exempt from fall damage by tag here.
        double beyond = fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return (int) Math.ceil(beyond * damageMultiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        // No NeoForge death event is posted here, unlike the game, so listeners can't cancel a
        // death.
        dead = true;
        if (level() instanceof ServerLevel server) {
            dropAllDeathLoot(server, source);
        }
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // The game also drops loot-table items, equipment and experience here; this stub runs only
        // the custom drops.
        dropCustomDeathLoot(level, source, source.getEntity() instanceof Player);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /** Twenty ticks after dying, the body goes. */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GENERIC_HURT;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    /** Pushes away from (x, z) by the strength, less the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0D - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0D) {
            return;
        }
        hasImpulse = true;
        while (x * x + z * z < 1.0E-5D) {
            x = (Math.random() - Math.random()) * 0.01D;
            z = (Math.random() - Math.random()) * 0.01D;
        }
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0D, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0D - push.x, onGround() ? Math.min(0.4D, motion.y / 2.0D + strength) : motion.y,
                motion.z / 2.0D - push.z);
    }

    public ResourceKey<LootTable> getLootTable() {
        return getType().getDefaultLootTable();
    }

    /**
     * Level and killer go unused here; the game lets the killer's enchantments change the amount.
     */
    public final int getExperienceReward(ServerLevel level, @Nullable Entity killer) {
        return getBaseExperienceReward();
    }

    protected int getBaseExperienceReward() {
        return 0;
    }

    // ---- effects ----------------------------------------------------------

    public final boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /** Applies an effect unless a listener of {@link MobEffectEvent.Applicable} refuses it. */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect, source));
        if (!event.getApplicationResult()) {
            return false;
        }
        // A later instance of the same effect replaces the earlier one outright here; the game
        // merges them, keeping the stronger or longer.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    // ---- equipment --------------------------------------------------------

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    // ---- rotation ---------------------------------------------------------

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    // ---- ticking and movement ---------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) {
            aiStep();
        }
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    @Override
    public void rideTick() {
        super.rideTick();
        fallDistance = 0.0F;
    }

    /** Moves by the input: the rider's when a player controls this entity, else its own. */
    public void aiStep() {
        xxa *= 0.98F;
        zza *= 0.98F;
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player player && isAlive()) {
            travelRidden(player, input);
        } else {
            travel(input);
        }
    }

    /**
     * One tick of walking by the input, falling and friction. On a ladder the entity falls slowly and takes no
     * fall damage, and walking into the ladder's shape stops it and climbs instead.
     */
    public void travel(Vec3 input) {
        boolean grounded = onGround();
        // Ground friction is fixed at 0.6 here; the game uses the slipperiness of the block below
        // and moves differently in water and lava.
        float friction = grounded ? 0.6F * 0.91F : 0.91F;
        moveRelative(grounded ? getSpeed() : 0.02F, input);
        if (onClimbable()) {
            fallDistance = 0.0F;
            Vec3 motion = getDeltaMovement();
            // The game caps sideways speed on a ladder and climbs after moving, on a sideways
            // collision or a jump, keeping horizontal motion; this stub tests the block's shape
            // before moving and stops horizontal motion.
            setDeltaMovement(walksInto(blockPosition(), motion) ? new Vec3(0.0D, 0.2D, 0.0D)
                    : new Vec3(motion.x, Math.max(motion.y, -0.15D), motion.z));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x * friction, (motion.y - getGravity()) * 0.98D, motion.z * friction);
    }

    /** Whether the block at the entity's feet lets it climb, as its NeoForge {@code isLadder} says. */
    public boolean onClimbable() {
        BlockPos pos = blockPosition();
        BlockState state = level().getBlockState(pos);
        return state.getBlock().isLadder(state, level(), pos, this);
    }

    /** Whether the horizontal motion takes the entity's box into the shape of the block at {@code pos}. */
    private boolean walksInto(BlockPos pos, Vec3 motion) {
        AABB moved = getBoundingBox().move(motion.x, 0.0D, motion.z);
        boolean[] hit = {false};
        level().getBlockState(pos).getShape(level(), pos, CollisionContext.empty()).forAllBoxes(
                (x0, y0, z0, x1, y1, z1) -> hit[0] |= moved.intersects(new AABB(pos.getX() + x0, pos.getY() + y0,
                        pos.getZ() + z0, pos.getX() + x1, pos.getY() + y1, pos.getZ() + z1)));
        return hit[0];
    }

    private void travelRidden(Player player, Vec3 input) {
        Vec3 riddenInput = getRiddenInput(player, input);
        tickRidden(player, riddenInput);
        if (isControlledByLocalInstance()) {
            setSpeed(getRiddenSpeed(player));
            travel(riddenInput);
        } else {
            setDeltaMovement(Vec3.ZERO);
        }
    }

    protected void tickRidden(Player player, Vec3 travelVector) {
    }

    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        return travelVector;
    }

    protected float getRiddenSpeed(Player player) {
        return getSpeed();
    }

    // ---- saving -----------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
    }
}
