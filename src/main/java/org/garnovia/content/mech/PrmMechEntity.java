package org.garnovia.content.mech;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.garnovia.Config;
import org.garnovia.registry.ModItems;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The PRM-3. A GeckoLib mob so it gets full skeletal animation, and it is
 * player-controlled: using it climbs into the cockpit, where WASD drives it
 * and your look direction aims the arms and strikes. Using it while sneaking
 * opens its inventory instead.
 *
 * Every action draws on one battery.
 */
public class PrmMechEntity extends Mob implements GeoEntity, PlayerRideableJumping, HasCustomInventoryScreen {

    // ---- constants ----------------------------------------------------------

    public static final int CARGO_SLOTS = 18;

    /**
     * Used both as arm container slot and as index into digPos and digProgress.
     */
    public static final int ARM_RIGHT = 0;
    public static final int ARM_LEFT = 1;

    // ---- synced state -------------------------------------------------------

    private static final EntityDataAccessor<Integer> ENERGY =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.INT);
    /** Mirrors "battery empty" for the renderer. */
    private static final EntityDataAccessor<Boolean> OUT_OF_POWER =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    /** Drill attachment is installed and the player is holding attack with it. */
    private static final EntityDataAccessor<Boolean> DRILL_R =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DRILL_L =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    /** Whether each arm has a drill attachment seated. */
    private static final EntityDataAccessor<Boolean> HAS_DRILL_R =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> HAS_DRILL_L =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    /** Turret direction in degrees, relative to the hull (clamped to a forward arc). */
    private static final EntityDataAccessor<Float> AIM_YAW =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> AIM_PITCH =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.FLOAT);
    /** Occupied cargo slots. */
    private static final EntityDataAccessor<Integer> CARGO_USED =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.INT);
    /** Boost charges left (capped at MAX_DASHES). */
    private static final EntityDataAccessor<Integer> DASHES =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.INT);
    /** Resting in a Mech Rack — see setDock(). */
    private static final EntityDataAccessor<Boolean> DOCKED =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.BOOLEAN);
    /** Assembly completion 0..1 at an assembler, or -1 once it is complete. */
    private static final EntityDataAccessor<Float> ASSEMBLY =
            SynchedEntityData.defineId(PrmMechEntity.class, EntityDataSerializers.FLOAT);

    public static final int MAX_DASHES = 2;
    /** Ticks to bank another boost charge. */
    public static final int DASH_RECHARGE = 80;
    /**
     * Each boost costs 25,000 J on top of using a charge. Charges refill in 80 ticks each.
     */
    public static final int DASH_COST = 25_000;

    /** Extra block and entity interaction reach while mounted. */
    private static final net.minecraft.resources.ResourceLocation REACH_BOOST =
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("matrix", "mech_reach");

    // ---- energy costs (Joules) ----------------------------------------------

    private static final int IDLE_PER_TICK = 5;          // piloted, every tick
    /**
     * Walking drain is charged on top of IDLE_PER_TICK.
     */
    private static final int WALK_PER_TICK = 100;        // piloted, moving
    private static final int DRILL_PER_TICK = 200;       // while an arm is drilling
    private static final int PUNCH_COST = 15_000;
    private static final int SWEEP_COST = 20_000;
    private static final int SLAM_COST = 40_000;
    private static final int JUMP_COST = 30_000;

    // ---- tuning -------------------------------------------------------------

    /** Range of the punch and drill ray casts from the pilot's eyes. */
    private static final double REACH = 10.0;
    /**
     * Higher values drill faster; see dig() for the per-tick formula.
     */
    private static final float DRILL_SPEED = 16.0F;

    // ---- animations ----------------------------------------------------------

    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation WALK_BACK = RawAnimation.begin().thenLoop("walk_back");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation OUT_OF_FUEL = RawAnimation.begin().thenPlayAndHold("out_of_fuel");
    private static final RawAnimation JUMP_CHARGE = RawAnimation.begin().thenPlayAndHold("jump_start");
    private static final RawAnimation JUMP_AIR = RawAnimation.begin().thenLoop("jump_air");
    private static final RawAnimation DRILL_R_BRACE = RawAnimation.begin().thenLoop("drill_r_brace");
    private static final RawAnimation DRILL_L_BRACE = RawAnimation.begin().thenLoop("drill_l_brace");
    private static final RawAnimation DRILL_R_RUN =
            RawAnimation.begin().thenPlay("drill_r_start").thenLoop("drill_r_loop");
    private static final RawAnimation DRILL_R_STOP = RawAnimation.begin().thenPlay("drill_r_stop");
    private static final RawAnimation DRILL_L_RUN =
            RawAnimation.begin().thenPlay("drill_l_start").thenLoop("drill_l_loop");
    private static final RawAnimation DRILL_L_STOP = RawAnimation.begin().thenPlay("drill_l_stop");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ---- contents ------------------------------------------------------------

    private final SimpleContainer cargo = new SimpleContainer(CARGO_SLOTS);

    /** Two arm-drive slots; each accepts only the drill attachment. */
    private final SimpleContainer arms = new SimpleContainer(2) {
        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            // Only the drill attachment can be placed in an arm slot, one per slot.
            return stack.is(ModItems.DRILL_ATTACHMENT.get());
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    };

    // ---- server state --------------------------------------------------------

    /** Last known input from the gunner (server authoritative). */
    private boolean inputAttack;
    private boolean inputUse;
    private boolean wasAttack;
    private boolean wasUse;
    /** Cooldown between melee actions. */
    private int attackCooldown;
    /** Ticks until the hatch closes again after opening. */
    private int hatchCloseTimer;
    /** A punch/sweep/slam swing queued to land partway through its animation. */
    private int pendingHitTicks;
    private int pendingHit;
    /** Ticks in the air — drives the landing shockwave. */
    private int airTicks;
    private double lastX;
    private double lastZ;

    /** Ticks since the last footstep sound; one fires every STEP_INTERVAL ticks of walking. */
    private int stepTicks;
    /** Ticks until the next boost charge is banked (the count lives in DASHES). */
    private int dashRecharge;
    /** The rack this machine is resting in, if any — see setDock(). */
    @Nullable
    private BlockPos dockPos;
    /** Per-arm block being drilled and how far through it. */
    private final BlockPos[] digPos = new BlockPos[2];
    private final float[] digProgress = new float[2];

    // ---- client state --------------------------------------------------------

    private float pendingJump;
    private boolean wasOnGroundClient = true;

    /**
     * Leg orientation, tracked separately from the torso (yBodyRot): the torso
     * faces the pilot's view, the legs point the way they are walking.
     */
    private float legYaw = Float.NaN;
    /** Where the hips point relative to the shoulders, and how far they swung. */
    private float legOffset, legOffsetO;
    /** Travelling roughly opposite to the facing arc — the legs step with the heel leading. */
    private boolean walkingBack;
    /** Ticks of walking between footstep sounds. */
    private static final int STEP_INTERVAL = 12;
    /** Most the legs turn per tick, in degrees. */
    private static final float LEG_TURN = 20.0F;
    /** Most the legs twist away from the torso, in degrees. */
    private static final float LEG_MAX_TWIST = 95.0F;

    // =========================================================================
    // Construction & attributes
    // =========================================================================

    public PrmMechEntity(EntityType<? extends PrmMechEntity> type, Level level) {
        super(type, level);
        // Resync the drill flags and the cargo count whenever contents change.
        arms.addListener(c -> syncArms());
        cargo.addListener(c -> {
            // Counts occupied slots, not items. The count is kept on the server and reaches
            // clients through CARGO_USED.
            if (!level().isClientSide) {
                int used = 0;
                for (int i = 0; i < cargo.getContainerSize(); i++) {
                    if (!cargo.getItem(i).isEmpty()) used++;
                }
                entityData.set(CARGO_USED, used);
            }
        });
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Full knockback resistance and a 1.6 step height let it walk over one-block ledges. Falls
        // under 12 blocks do nothing, and longer ones do a fifth of normal damage.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ARMOR, 16.0)
                .add(Attributes.ARMOR_TOUGHNESS, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.16)
                .add(Attributes.STEP_HEIGHT, 1.6)
                .add(Attributes.SAFE_FALL_DISTANCE, 12.0)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.2);
    }

    // =========================================================================
    // Synched data
    // =========================================================================

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new machine starts empty and unpowered, with both boost charges and assembly complete
        // (-1).
        builder.define(ENERGY, 0)
                .define(OUT_OF_POWER, true)
                .define(DRILL_R, false)
                .define(DRILL_L, false)
                .define(HAS_DRILL_R, false)
                .define(HAS_DRILL_L, false)
                .define(AIM_YAW, 0.0F)
                .define(AIM_PITCH, 0.0F)
                .define(CARGO_USED, 0)
                .define(DASHES, MAX_DASHES)
                .define(DOCKED, false)
                .define(ASSEMBLY, -1.0F);
    }

    // =========================================================================
    // Battery
    // =========================================================================

    public static int capacity() {
        return Config.MECH_BATTERY.get();
    }

    public int energy() {
        return entityData.get(ENERGY);
    }

    public boolean isOutOfPower() {
        return entityData.get(OUT_OF_POWER);
    }

    public void setEnergy(int joules) {
        // Capacity is read from config on every call, so all stored values are bounded by the
        // current setting.
        entityData.set(ENERGY, Mth.clamp(joules, 0, capacity()));
    }

    /** @return the portion actually stored. */
    public int charge(int joules) {
        // Accepts only what fits. With capacity 100,000 and 95,000 stored, charge(10,000) stores
        // 5,000 and returns 5,000. Negative input stores nothing.
        int room = capacity() - energy();
        int taken = Math.max(0, Math.min(room, joules));
        setEnergy(energy() + taken);
        return taken;
    }

    /** Take energy for an action. If there is not enough, the battery is emptied and the action fails. */
    private boolean use(int joules) {
        // A failed draw zeroes the battery rather than leaving the remainder, so on the next tick
        // the power check sees 0 and turns OUT_OF_POWER on.
        if (energy() < joules) {
            setEnergy(0);
            return false;
        }
        setEnergy(energy() - joules);
        return true;
    }

    public boolean isDocked() {
        return entityData.get(DOCKED);
    }

    /**
     * Docks the machine at a rack position, or undocks it when given null.
     */
    public void setDock(@Nullable BlockPos rack) {
        dockPos = rack;
        entityData.set(DOCKED, rack != null);
    }

    @Nullable
    public net.minecraft.world.level.block.entity.BlockEntity rack() {
        return dockPos == null ? null : level().getBlockEntity(dockPos);
    }

    /** Pins the body to a position and heading, with no motion. */
    public void holdAt(net.minecraft.world.phys.Vec3 pos, float yaw) {
        setPos(pos.x, pos.y, pos.z);
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        setYRot(yaw);
        // Setting the previous and body rotations too avoids a visible turn toward the new
        // heading.
        yRotO = yaw;
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    /** Completion of an in-progress assembly, 0..1 — or -1 once whole. */
    public float assembly() {
        return entityData.get(ASSEMBLY);
    }

    public void setAssembly(float progress) {
        entityData.set(ASSEMBLY, progress);
    }

    /** Still under construction — not boardable and invulnerable. */
    public boolean isAssembling() {
        // 0.0 counts as still assembling. Only a negative value (the -1 sentinel) means complete.
        return assembly() >= 0.0F;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // No damage source gets through while assembling.
        return isAssembling() || super.isInvulnerableTo(source);
    }

    // =========================================================================
    // Contents
    // =========================================================================

    public SimpleContainer cargo() {
        return cargo;
    }

    public SimpleContainer arms() {
        return arms;
    }

    public boolean hasDrill(int arm) {
        // Any index other than ARM_RIGHT reads the left-arm flags.
        return entityData.get(arm == ARM_RIGHT ? HAS_DRILL_R : HAS_DRILL_L);
    }

    public boolean isDrilling(int arm) {
        return entityData.get(arm == ARM_RIGHT ? DRILL_R : DRILL_L);
    }

    public int cargoUsed() {
        return entityData.get(CARGO_USED);
    }

    public float aimYaw() {
        return entityData.get(AIM_YAW);
    }

    public float aimPitch() {
        return entityData.get(AIM_PITCH);
    }

    private void syncArms() {
        // Drill flags are written only on the server. Clients read them through synced data.
        if (level().isClientSide) return;
        entityData.set(HAS_DRILL_R, arms.getItem(ARM_RIGHT).is(ModItems.DRILL_ATTACHMENT.get()));
        entityData.set(HAS_DRILL_L, arms.getItem(ARM_LEFT).is(ModItems.DRILL_ATTACHMENT.get()));
    }

    // =========================================================================
    // Driving input
    // =========================================================================

    /**
     * Applies one tick of gunner input.
     */
    public void setInput(boolean attack, boolean use, boolean slam, boolean melee, boolean dash) {
        inputAttack = attack;
        inputUse = use;
        if (slam) slam();
        // Same cost, animation and timing as the right arm's plain strike, but independent of
        // which arms carry drills.
        if (melee && getControllingPassenger() != null && !isDocked() && !isOutOfPower()
                && attackCooldown == 0 && use(PUNCH_COST)) {
            attack("attack_punch", 1, 9, 22);
        }
        if (dash) dashUsed();
    }

    /** Boost charges banked (capped at MAX_DASHES); recharged one at a time via dashRecharge. */
    public int dashes() {
        return entityData.get(DASHES);
    }

    /** Spends a charge on a boost and starts the recharge timer if it is idle. */
    private void dashUsed() {
        if (dashes() <= 0 || isOutOfPower() || !use(DASH_COST)) return;
        entityData.set(DASHES, dashes() - 1);
        // Only an idle timer is restarted. Spending the second charge while the first is
        // recharging does not push the first one back.
        if (dashRecharge <= 0) dashRecharge = DASH_RECHARGE;
        level().playSound(null, blockPosition(), SoundEvents.FIRECHARGE_USE,
                SoundSource.NEUTRAL, 1.2F, 0.6F);
        if (level() instanceof net.minecraft.server.level.ServerLevel s) {
            s.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE,
                    getX(), getY() + 0.5, getZ(), 16, 1.0, 0.3, 1.0, 0.05);
        }
    }

    /**
     * The boost as movement: a quick lunge along the pilot's WASD heading.
     * @param strafe  xxa (A/D)
     * @param forward zza (W/S, positive = forward)
     * @return true when the velocity was applied.
     */
    public boolean tryDash(float strafe, float forward) {
        // Only checks that a boost could be paid for and applies the velocity. The charge and the
        // energy are taken in dashUsed.
        if (dashes() <= 0 || isDocked() || isOutOfPower() || energy() < DASH_COST || !onGround()) return false;
        net.minecraft.world.phys.Vec3 dir = new net.minecraft.world.phys.Vec3(strafe, 0, forward);
        // With no WASD input the boost lunges straight ahead.
        if (dir.lengthSqr() < 1.0E-4) dir = new net.minecraft.world.phys.Vec3(0, 0, 1);
        // Turns the local input (x = strafe, z = forward) into world space by the hull yaw. At yaw
        // 90, pure forward (0, 0, 1) becomes (-1, 0, 0).
        dir = dir.normalize().yRot(-getYRot() * ((float) Math.PI / 180F));
        // Adds 1.6 blocks/tick horizontally plus a small 0.15 hop, on top of the current motion.
        setDeltaMovement(getDeltaMovement().add(dir.x * 1.6, 0.15, dir.z * 1.6));
        hasImpulse = true;
        return true;
    }

    // =========================================================================
    // Riding
    // =========================================================================

    @Nullable
    public LivingEntity getControllingPassenger() {
        // Only a player in the first seat counts as the pilot. Anything else riding leaves the
        // machine uncontrolled.
        return getFirstPassenger() instanceof Player p ? p : null;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (isAssembling()) return InteractionResult.PASS;
        // Sneak-use opens the inventory even while someone is piloting. Only a machine under
        // assembly refuses it.
        if (player.isSecondaryUseActive()) {
            openCustomInventoryScreen(player);
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // One pilot at a time.
        if (isVehicle()) return InteractionResult.PASS;
        // Open the hatch and climb in.
        if (!level().isClientSide) {
            triggerAnim("hatch", "hatch_open");
            hatchCloseTimer = 40;
            level().playSound(null, blockPosition(), SoundEvents.IRON_DOOR_OPEN,
                    SoundSource.NEUTRAL, 1.0F, 0.6F);
            // Mounting happens only on the server. The client learns of it through the usual
            // passenger sync.
            player.startRiding(this);
            setReach(player, true);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Runs on both sides so each side's copy of the player loses the extra reach.
        if (passenger instanceof Player p) setReach(p, false);
        if (!level().isClientSide) {
            triggerAnim("hatch", "hatch_open");
            hatchCloseTimer = 40;
            // Clearing inputs stops both arms on the next tick, so a drill held at the moment of
            // dismount does not keep running.
            inputUse = false;
            inputAttack = false;
        }
    }

    /** Extends the mounted player's block/entity reach for as long as they drive. */
    private static void setReach(Player player, boolean on) {
        for (var attr : List.of(Attributes.BLOCK_INTERACTION_RANGE, Attributes.ENTITY_INTERACTION_RANGE)) {
            var instance = player.getAttribute(attr);
            if (instance == null) continue;
            // tick() calls this every tick, and vanilla refuses to add a modifier whose id is
            // already present. The hasModifier check keeps repeated calls harmless.
            if (on && !instance.hasModifier(REACH_BOOST)) {
                // Adds 5.5 blocks to both block and entity interaction range while mounted.
                instance.addTransientModifier(new AttributeModifier(REACH_BOOST, 5.5,
                        AttributeModifier.Operation.ADD_VALUE));
            } else if (!on) {
                instance.removeModifier(REACH_BOOST);
            }
        }
    }

    public void openCustomInventoryScreen(Player player) {
        if (!level().isClientSide) {
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new MechMenu(id, inv, this),
                    getDisplayName()), buf -> buf.writeVarInt(getId()));
        }
    }

    @Override
    protected net.minecraft.world.phys.Vec3 getPassengerAttachmentPoint(
            Entity passenger, net.minecraft.world.entity.EntityDimensions dimensions, float scale) {
        // Seated inside the cockpit: place the rider so their eyes end up at a
        // fixed height in the machine.
        double seat = 4.875;
        // Subtracting the rider's eye height keeps eyes at one height for any rider. Eye height
        // 1.62 gives an offset of 3.855, and 1.0 gives 4.475. The 0.5 moves the seat forward along
        // the hull.
        double playerEyeOverAttachment = passenger.getEyeHeight() - 0.6;
        return new net.minecraft.world.phys.Vec3(0.0, seat - playerEyeOverAttachment, 0.5);
    }

    @Override
    protected void tickRidden(Player player, net.minecraft.world.phys.Vec3 input) {
        super.tickRidden(player, input);
        if (isOutOfPower() || isDocked()) return;
        // Body faces the pilot's view.
        float yaw = player.getYRot();
        // The hull follows the pilot's yaw each tick. Setting yRotO too avoids an interpolated
        // spin, and pitch is pinned at 0 so the hull stays level.
        setYRot(yaw);
        yRotO = yaw;
        yBodyRot = yaw;
        yHeadRot = yaw;
        setXRot(0.0F);
        // Launch a charged jump once on the ground.
        if (pendingJump > 0.0F && onGround()) {
            net.minecraft.world.phys.Vec3 look =
                    net.minecraft.world.phys.Vec3.directionFromRotation(0.0F, yaw);
            // A full charge (power 100, so pendingJump 1.0) adds 1.3 upward and 0.6 along the hull
            // heading. Half charge adds 0.925 up and 0.3 forward.
            setDeltaMovement(getDeltaMovement().add(look.x * pendingJump * 0.6,
                    0.55 + pendingJump * 0.75, look.z * pendingJump * 0.6));
            hasImpulse = true;
            pendingJump = 0.0F;
        }
    }

    @Override
    protected net.minecraft.world.phys.Vec3 getRiddenInput(Player player, net.minecraft.world.phys.Vec3 input) {
        // Without power the mech ignores WASD entirely, though gravity and existing motion still
        // apply.
        if (isOutOfPower() || isDocked() || energy() <= 0) return net.minecraft.world.phys.Vec3.ZERO;
        float forward = player.zza;
        float strafe = player.xxa;
        // Backing up is slower.
        if (forward < 0) forward *= 0.7F;
        // Backing up is cut to 70 %: full S gives -0.7.
        return new net.minecraft.world.phys.Vec3(strafe, 0, forward);
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    // ---- jump (PlayerRideableJumping) ---------------------------------------

    public void onPlayerJump(int power) {
        // Only checks that a jump is affordable. The JUMP_COST is drawn in handleStartJump, on the
        // server.
        if (isOutOfPower() || isDocked() || energy() < JUMP_COST) return;
        // 0..100 charge -> 0..1.
        pendingJump = Mth.clamp(power, 0, 100) / 100F;
    }

    public boolean canJump() {
        return isVehicle() && !isOutOfPower() && !isDocked() && onGround();
    }

    public void handleStartJump(int power) {
        // If the battery is short here, use() empties it and the jump sound is skipped.
        // pendingJump may still be set from onPlayerJump.
        if (level().isClientSide || !use(JUMP_COST)) return;
        level().playSound(null, blockPosition(), SoundEvents.PISTON_EXTEND,
                SoundSource.NEUTRAL, 1.2F, 0.5F);
    }

    public void handleStopJump() {
    }

    // =========================================================================
    // Tick
    // =========================================================================

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            clientTick();
            return;
        }

        if (attackCooldown > 0) attackCooldown--;

        // Every two seconds: if docked but the rack is gone, undock.
        if (isDocked() && tickCount % 40 == 0
                && !(rack() instanceof org.garnovia.content.rack.MechRackBlockEntity)) {
            setDock(null);
            // A half-built machine has no use without its rack, so it is removed outright.
            if (isAssembling()) discard(); // half-built with no rack left
        }

        // Bank boost charges back one at a time.
        if (dashes() < MAX_DASHES && --dashRecharge <= 0) {
            entityData.set(DASHES, dashes() + 1);
            // Re-arm the timer only while still short of MAX_DASHES. Leaving it at 0 when full
            // lets dashUsed start a fresh 80-tick count on the next spend. Two spent charges take
            // 160 ticks to refill.
            dashRecharge = dashes() < MAX_DASHES ? DASH_RECHARGE : 0;
        }

        if (hatchCloseTimer > 0 && --hatchCloseTimer == 0) {
            triggerAnim("hatch", "hatch_close");
            level().playSound(null, blockPosition(), SoundEvents.IRON_DOOR_CLOSE,
                    SoundSource.NEUTRAL, 1.0F, 0.6F);
        }

        // Idle drain while piloted, plus walking drain when moving.
        Player pilot = getControllingPassenger() instanceof Player p ? p : null;
        // 5 J a tick idle, plus 100 J a tick when walking. That is 2,100 J per second on the move.
        if (pilot != null) {
            use(IDLE_PER_TICK);
            // Re-applied every tick so the reach holds even if the modifier was dropped while
            // riding.
            setReach(pilot, true);
        }
        // Squared horizontal distance. 0.0001 is 0.01 blocks a tick and 4.0 is 2 blocks a tick.
        double moved = (getX() - lastX) * (getX() - lastX) + (getZ() - lastZ) * (getZ() - lastZ);
        lastX = getX();
        lastZ = getZ();
        // Large per-tick jumps in position (teleports) do not count as walking.
        if (pilot != null && moved > 0.0001 && moved < 4.0) use(WALK_PER_TICK);

        stepTick(moved > 0.0001 && moved < 4.0);

        // Power state machine.
        if (!isOutOfPower() && energy() <= 0) {
            // Entered as soon as energy reaches 0 from any drain.
            entityData.set(OUT_OF_POWER, true);
            level().playSound(null, blockPosition(), SoundEvents.BEACON_DEACTIVATE,
                    SoundSource.NEUTRAL, 1.0F, 0.6F);
        } else if (isOutOfPower() && energy() >= capacity() / 10) {
            // Power comes back only at a tenth of capacity, not at the first joule, so a trickle
            // charge cannot flicker the machine on and off. With a capacity of 1,000,000 J it
            // restarts at 100,000 J.
            entityData.set(OUT_OF_POWER, false);
            triggerAnim("action", "restart");
            level().playSound(null, blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.NEUTRAL, 1.0F, 0.8F);
        }

        // Turret aim tracks the gunner's head, clamped to a forward arc.
        if (pilot != null) {
            float yaw = Mth.wrapDegrees(pilot.getYHeadRot() - getYRot());
            // The turret swings at most 35 degrees either side of the hull. Pitch follows the
            // pilot unclamped.
            entityData.set(AIM_YAW, Mth.clamp(yaw, -35F, 35F));
            entityData.set(AIM_PITCH, pilot.getXRot());
        }

        boolean canAct = pilot != null && !isOutOfPower() && !isDocked();
        // pressed is a rising edge against last tick's input. was* is updated even when the
        // machine cannot act, so holding through a power-up does not count as a new press.
        armTick(pilot, ARM_RIGHT, canAct && inputAttack, canAct && inputAttack && !wasAttack);
        armTick(pilot, ARM_LEFT, canAct && inputUse, canAct && inputUse && !wasUse);
        wasAttack = inputAttack;
        wasUse = inputUse;

        // The queued hit lands even if the pilot has just left. pilot is then null, so a punch
        // finds no target and sweeps and slams count as mob attacks.
        if (pendingHitTicks > 0 && --pendingHitTicks == 0) landHit(pilot, pendingHit);

        // Landing shockwave: tally airborne ticks, detect the touch-down.
        if (!onGround()) {
            airTicks++;
        } else {
            // More than 14 airborne ticks makes a hard landing. The stomp fires with or without a
            // pilot; without one the damage is credited to the machine.
            if (airTicks > 14 && !isOutOfPower()) {
                triggerAnim("action", "attack_stomp");
                area(pilot, position(), 4.0, 10.0F, 0.8);
                level().playSound(null, blockPosition(), SoundEvents.MACE_SMASH_GROUND_HEAVY,
                        SoundSource.NEUTRAL, 1.4F, 0.6F);
                level().playSound(null, blockPosition(), SoundEvents.IRON_GOLEM_STEP,
                        SoundSource.NEUTRAL, 1.6F, 0.4F);
                shakeGround(4);
            } else if (airTicks > 6) {
                level().playSound(null, blockPosition(), SoundEvents.IRON_GOLEM_STEP,
                        SoundSource.NEUTRAL, 1.6F, 0.4F);
            }
            airTicks = 0;
        }
    }

    /** Footstep sounds while walking on the ground. */
    private void stepTick(boolean walking) {
        if (!walking || !onGround() || isOutOfPower()) {
            // Setting the counter to 9 makes the first footstep sound 3 ticks after walking
            // starts.
            stepTicks = STEP_INTERVAL - 3; // let the first step ring almost at once
            return;
        }
        // While walking, one step sound every 12 ticks.
        if (++stepTicks < STEP_INTERVAL) return;
        stepTicks = 0;
        level().playSound(null, blockPosition(), SoundEvents.IRON_GOLEM_STEP,
                SoundSource.NEUTRAL, 1.4F, 0.5F + random.nextFloat() * 0.08F);
        level().playSound(null, blockPosition(), SoundEvents.RAVAGER_STEP,
                SoundSource.NEUTRAL, 0.6F, 0.6F);
    }

    // ---- arms ----------------------------------------------------------------

    private void armTick(@Nullable Player pilot, int arm, boolean held, boolean pressed) {
        EntityDataAccessor<Boolean> flag = arm == ARM_RIGHT ? DRILL_R : DRILL_L;
        if (hasDrill(arm)) {
            // Needs only energy above 0, not a full DRILL_PER_TICK. With 150 J left, this tick
            // still digs while use() empties the battery.
            boolean drilling = held && pilot != null && energy() > 0;
            entityData.set(flag, drilling);
            if (drilling) {
                use(DRILL_PER_TICK);
                dig(pilot, arm);
                if (tickCount % 6 == 0) {
                    level().playSound(null, blockPosition(), SoundEvents.GRINDSTONE_USE,
                            SoundSource.NEUTRAL, 0.8F, 0.6F);
                }
            } else {
                resetDig(arm);
            }
        } else {
            entityData.set(flag, false);
            resetDig(arm);
            // Plain strike on a fresh press.
            if (pressed && attackCooldown == 0) {
                if (arm == ARM_RIGHT && use(PUNCH_COST)) {
                    attack("attack_punch", 1, 9, 22);
                } else if (arm == ARM_LEFT && use(SWEEP_COST)) {
                    attack("attack_sweep", 2, 10, 26);
                }
            }
        }
    }

    private void slam() {
        if (getControllingPassenger() == null || isDocked() || isOutOfPower() || attackCooldown > 0 || !use(SLAM_COST)) return;
        attack("attack_slam", 3, 14, 34);
    }

    private void attack(String anim, int kind, int hitDelay, int cooldown) {
        triggerAnim("action", anim);
        // The cooldowns (22, 26, 34) are each longer than their hit delays (9, 10, 14), and a new
        // attack needs the cooldown at 0. So a queued hit always lands before the next swing can
        // overwrite pendingHit and pendingHitTicks. Keep the cooldown longer than the delay.
        attackCooldown = cooldown;
        pendingHit = kind;
        pendingHitTicks = hitDelay;
        level().playSound(null, blockPosition(), SoundEvents.PISTON_CONTRACT,
                SoundSource.NEUTRAL, 1.0F, 0.5F);
    }

    /** Resolves a queued swing once its animation reaches the impact frame. */
    private void landHit(@Nullable Player pilot, int kind) {
        net.minecraft.world.phys.Vec3 forward =
                net.minecraft.world.phys.Vec3.directionFromRotation(0.0F, yBodyRot);
        switch (kind) {
            case 1 -> { // punch — one hard target in reach
                LivingEntity target = lookedAt(pilot);
                if (target != null) {
                    // knockback pushes away from the given direction, so passing the negated
                    // forward vector drives the target along the hull's facing.
                    target.hurt(source(pilot), 16.0F);
                    target.knockback(1.6, -forward.x, -forward.z);
                }
                level().playSound(null, blockPosition(), SoundEvents.IRON_GOLEM_ATTACK,
                        SoundSource.NEUTRAL, 1.2F, 0.6F);
                level().playSound(null, blockPosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR,
                        SoundSource.NEUTRAL, 0.8F, 0.5F);
            }
            case 2 -> { // sweep — broad, shoves things
                // The sweep's centre sits 2.5 blocks ahead, so its 3.5 radius reaches about 6
                // blocks in front and a little behind.
                for (LivingEntity e : near(position().add(forward.scale(2.5)), 3.5, pilot)) {
                    e.hurt(source(pilot), 10.0F);
                    e.knockback(1.2, -forward.x, -forward.z);
                }
                level().playSound(null, blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                        SoundSource.NEUTRAL, 1.2F, 0.5F);
            }
            case 3 -> { // slam — AOE in front
                net.minecraft.world.phys.Vec3 at = position().add(forward.scale(3.0));
                area(pilot, at, 3.0, 18.0F, 1.0);
                level().playSound(null, BlockPos.containing(at),
                        SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.NEUTRAL, 1.6F, 0.5F);
                level().playSound(null, BlockPos.containing(at),
                        SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.NEUTRAL, 1.2F, 0.6F);
                shakeGround(3);
            }
        }
    }

    /** Damages and knocks every living thing within a radius of a point. */
    private void area(@Nullable Player pilot, net.minecraft.world.phys.Vec3 at, double radius, float damage, double knock) {
        for (LivingEntity e : near(at, radius, pilot)) {
            e.hurt(source(pilot), damage);
            // An entity exactly at the centre normalises to a zero vector and gets no horizontal
            // push.
            net.minecraft.world.phys.Vec3 away = e.position().subtract(at).normalize();
            e.knockback(knock, -away.x, -away.z);
        }
    }

    private List<LivingEntity> near(net.minecraft.world.phys.Vec3 at, double radius, @Nullable Player pilot) {
        // The box reaches 2 blocks up and down. The distance test adds 4 to radius squared as
        // slack, so radius 3.5 admits up to about 4.03 blocks.
        return level().getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(radius, 2.0, radius),
                e -> e != this && e != pilot && e.isAlive()
                        && e.distanceToSqr(at) <= radius * radius + 4.0);
    }

    private DamageSource source(@Nullable Player pilot) {
        return pilot != null ? damageSources().playerAttack(pilot) : damageSources().mobAttack(this);
    }

    private void shakeGround(int radius) {
        // Block particles are spawned from the server only and need a solid block under the feet.
        if (!(level() instanceof net.minecraft.server.level.ServerLevel s)) return;
        BlockState below = level().getBlockState(blockPosition().below());
        if (below.isAir()) return;
        s.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                        net.minecraft.core.particles.ParticleTypes.BLOCK, below),
                getX(), getY() + 0.1, getZ(), 60, radius * 0.5, 0.1, radius * 0.5, 0.15);
    }

    @Nullable
    private LivingEntity lookedAt(@Nullable Player pilot) {
        if (pilot == null) return null;
        net.minecraft.world.phys.Vec3 eye = pilot.getEyePosition();
        net.minecraft.world.phys.Vec3 end = eye.add(pilot.getLookAngle().scale(REACH));
        // Passing the pilot as the shooter keeps the pilot out of the entity search. The predicate
        // drops the machine itself.
        net.minecraft.world.phys.EntityHitResult hit = net.minecraft.world.entity.projectile.ProjectileUtil
                .getEntityHitResult(level(), pilot, eye, end, new AABB(eye, end).inflate(1.5),
                        e -> e instanceof LivingEntity && e != this && e.isAlive());
        return hit != null && hit.getEntity() instanceof LivingEntity l ? l : null;
    }

    // ---- drilling ------------------------------------------------------------

    private void dig(Player pilot, int arm) {
        net.minecraft.world.phys.Vec3 eye = pilot.getEyePosition();
        net.minecraft.world.phys.Vec3 end = eye.add(pilot.getLookAngle().scale(REACH));
        // Uses block outline shapes and ignores fluids, so the drill can aim through water at the
        // block behind it.
        BlockHitResult hit = level().clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, pilot));
        if (hit.getType() != HitResult.Type.BLOCK) {
            resetDig(arm);
            return;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState state = level().getBlockState(pos);
        float hardness = state.getDestroySpeed(level(), pos);
        // Negative hardness marks unbreakable blocks. The permission checks use the pilot, so
        // protected areas and non-building players stop the drill.
        if (hardness < 0 || state.isAir() || !level().mayInteract(pilot, pos) || !pilot.mayBuild()) {
            resetDig(arm);
            return;
        }
        // Looking at a different block restarts progress from zero and clears the old block's
        // crack overlay.
        if (!pos.equals(digPos[arm])) {
            resetDig(arm);
            digPos[arm] = pos;
        }
        // Progress per tick is DRILL_SPEED / hardness / 30. Stone (hardness 1.5) gains about 0.36
        // a tick and breaks on the 3rd tick. Obsidian (50) gains about 0.011 and takes about 94
        // ticks. Zero-hardness blocks break in one tick.
        digProgress[arm] += hardness == 0 ? 1.0F : DRILL_SPEED / hardness / 30.0F;

        // Debris.
        if (level() instanceof net.minecraft.server.level.ServerLevel s && tickCount % 3 == 0) {
            s.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                            net.minecraft.core.particles.ParticleTypes.BLOCK, state),
                    hit.getLocation().x, hit.getLocation().y, hit.getLocation().z, 4, 0.2, 0.2, 0.2, 0.05);
        }

        if (digProgress[arm] >= 1.0F) {
            breakBlock(pilot, pos, state);
            resetDig(arm);
        } else {
            // The id is unique per arm per entity, so both arms can crack different blocks at
            // once. The stage runs (int)(p * 10) - 1, so progress below 0.1 gives -1 (no cracks)
            // and 0.95 gives stage 8.
            level().destroyBlockProgress(getId() * 2 + arm, pos, (int) (digProgress[arm] * 10) - 1);
        }
    }

    private void breakBlock(Player pilot, BlockPos pos, BlockState state) {
        if (!(level() instanceof net.minecraft.server.level.ServerLevel s)) return;
        net.minecraft.world.level.block.entity.BlockEntity be = level().getBlockEntity(pos);
        // Drops are computed before the block is removed, while its block entity still exists.
        // They are rolled as if mined with a netherite pickaxe.
        List<ItemStack> drops = net.minecraft.world.level.block.Block.getDrops(state, s, pos, be, pilot,
                new ItemStack(net.minecraft.world.item.Items.NETHERITE_PICKAXE));
        net.minecraft.world.level.block.SoundType sound = state.getSoundType();
        level().playSound(null, pos, sound.getBreakSound(), SoundSource.BLOCKS,
                sound.getVolume(), sound.getPitch() * 0.8F);
        level().levelEvent(2001, pos, net.minecraft.world.level.block.Block.getId(state));
        level().removeBlock(pos, false);
        for (ItemStack drop : drops) {
            // Drops go into cargo first. Whatever does not fit spills at the machine, one block
            // above its feet.
            ItemStack rest = cargo.addItem(drop);
            if (!rest.isEmpty()) {
                net.minecraft.world.Containers.dropItemStack(level(), getX(), getY() + 1, getZ(), rest);
            }
        }
    }

    private void resetDig(int arm) {
        if (digPos[arm] != null) {
            level().destroyBlockProgress(getId() * 2 + arm, digPos[arm], -1);
        }
        digPos[arm] = null;
        digProgress[arm] = 0.0F;
    }

    // =========================================================================
    // Client tick — leg orientation, landing animation
    // =========================================================================

    /**
     * Updates the legs and plays the landing animation on a soft touch-down.
     */
    private void clientTick() {
        updateLegs();
        boolean ground = onGround();
        // Touching down faster than 0.3 blocks a tick downward skips the soft landing clip. Hard
        // landings get the server's stomp instead.
        if (ground && !wasOnGroundClient && getDeltaMovement().y > -0.3) {
            triggerAnim("action", "jump_land");
        }
        wasOnGroundClient = ground;
    }

    /**
     * Turns the legs toward the walking direction at up to LEG_TURN degrees a
     * tick, facing them the opposite way when walking backwards, and keeps
     * them within LEG_MAX_TWIST of the torso. At rest they return to the torso.
     */
    private void updateLegs() {
        float body = yBodyRot;
        // legYaw starts as NaN so the first client tick snaps the legs to the torso instead of
        // turning from 0.
        if (Float.isNaN(legYaw)) {
            legYaw = body;
        }

        double dx = getX() - this.xo;
        double dz = getZ() - this.zo;
        double speed = dx * dx + dz * dz;
        float target = legYaw;
        // 0.0025 is 0.05 blocks a tick. While airborne and moving neither branch applies, so the
        // legs hold their direction.
        if (speed > 0.0025 && speed < 4.0 && onGround()) {
            // atan2 on the movement vector, minus 90, matches the entity yaw convention. Moving
            // toward +z gives 0 and toward -x gives 90.
            float moveYaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            float rel = Math.abs(Mth.wrapDegrees(moveYaw - body));
            // Backward beyond 115 deg off the facing, forward below 65 deg, and
            // keep the previous direction in between so the walk animation does
            // not flicker.
            if (rel > 115.0F) walkingBack = true;
            else if (rel < 65.0F) walkingBack = false;
            // Walking backwards, the legs face against the motion so the heel leads.
            target = walkingBack ? moveYaw + 180.0F : moveYaw;
        } else if (speed <= 0.0025) {
            target = body;
            walkingBack = false; // standing still - forward walk when it starts
        }
        // The legs turn at most 20 degrees a tick, always the short way round. A 180 degree
        // reversal takes 9 ticks.
        legYaw += Mth.clamp(Mth.wrapDegrees(target - legYaw), -LEG_TURN, LEG_TURN);

        // Cap the twist between legs and torso.
        float offset = Mth.wrapDegrees(legYaw - body);
        // Beyond 95 degrees the legs are dragged along with the torso rather than twisting
        // further.
        if (Math.abs(offset) > LEG_MAX_TWIST) {
            offset = Math.copySign(LEG_MAX_TWIST, offset);
            legYaw = body + offset;
        }
        this.legOffsetO = this.legOffset;
        this.legOffset = offset;
    }

    /** Interpolated hip swing for the renderer. */
    public float legOffset(float partialTick) {
        return Mth.rotLerp(partialTick, legOffsetO, legOffset);
    }

    /**
     * Reports whether this mech's pilot is charging a jump; only consulted on
     * the client. Defaults to never.
     */
    public static java.util.function.Predicate<PrmMechEntity> chargingJumpHook = m -> false;

    private boolean chargingJump() {
        // The hook is consulted only on the client. On the server this is always false.
        return level().isClientSide && chargingJumpHook.test(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The third argument is the blend time in ticks when switching animations.
        controllers.add(new AnimationController<>(this, "move", 5, this::moveState));
        controllers.add(new AnimationController<>(this, "drill_r", 4,
                s -> drillState(s, ARM_RIGHT, DRILL_R_RUN, DRILL_R_STOP)));
        controllers.add(new AnimationController<>(this, "drill_l", 4,
                s -> drillState(s, ARM_LEFT, DRILL_L_RUN, DRILL_L_STOP)));
        controllers.add(new AnimationController<>(this, "hatch", 3, s -> PlayState.STOP)
                .triggerableAnim("hatch_open", RawAnimation.begin().thenPlayAndHold("hatch_open"))
                .triggerableAnim("hatch_close", RawAnimation.begin().thenPlay("hatch_close")));
        controllers.add(new AnimationController<>(this, "action", 3, s -> PlayState.STOP)
                .triggerableAnim("attack_punch", RawAnimation.begin().thenPlay("attack_punch"))
                .triggerableAnim("attack_sweep", RawAnimation.begin().thenPlay("attack_sweep"))
                .triggerableAnim("attack_slam", RawAnimation.begin().thenPlay("attack_slam"))
                .triggerableAnim("attack_stomp", RawAnimation.begin().thenPlay("attack_stomp"))
                .triggerableAnim("jump_land", RawAnimation.begin().thenPlay("jump_land"))
                .triggerableAnim("restart", RawAnimation.begin().thenPlay("restart")));
    }

    private PlayState moveState(AnimationState<PrmMechEntity> state) {
        // Order sets precedence: no power, jump charge, airborne, walking, drilling brace, then
        // idle.
        if (isOutOfPower()) return state.setAndContinue(OUT_OF_FUEL);
        // Charging a jump takes precedence over being airborne.
        if (chargingJump()) return state.setAndContinue(JUMP_CHARGE);
        // The 0.15 threshold keeps small bumps and step-ups from switching to the airborne loop.
        if (!onGround() && Math.abs(getDeltaMovement().y) > 0.15) {
            return state.setAndContinue(JUMP_AIR);
        }
        // The leg direction from updateLegs, not the velocity, picks the walk animation.
        if (state.isMoving()) return state.setAndContinue(walkingBack ? WALK_BACK : WALK);
        if (hasDrill(ARM_RIGHT) && isDrilling(ARM_RIGHT)) return state.setAndContinue(DRILL_R_BRACE);
        if (hasDrill(ARM_LEFT) && isDrilling(ARM_LEFT)) return state.setAndContinue(DRILL_L_BRACE);
        return state.setAndContinue(IDLE);
    }

    /**
     * Drill run/stop: when drilling stops, play the stop clip to its end
     * before stopping the controller, so it never snaps.
     */
    private PlayState drillState(AnimationState<PrmMechEntity> state, int arm, RawAnimation run, RawAnimation stop) {
        AnimationController<PrmMechEntity> c = state.getController();
        if (hasDrill(arm) && isDrilling(arm) && !isOutOfPower()) {
            return state.setAndContinue(run);
        }
        // The check compares the shared static RawAnimation instance, so run and stop must be the
        // same objects passed in here.
        if (c.getCurrentRawAnimation() == run) {
            c.setAnimation(stop);
            return PlayState.CONTINUE;
        }
        // Keep the stop clip running until it finishes, then release the controller.
        if (c.getCurrentRawAnimation() == stop && !c.hasAnimationFinished()) {
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // =========================================================================
    // Misc
    // =========================================================================

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Never despawns, however far from players.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Left empty; footsteps come from stepTick on the server instead.
     */
    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        dropContents();
    }

    private void dropContents() {
        for (int i = 0; i < cargo.getContainerSize(); i++) {
            // removeItemNoUpdate empties slots without firing the container listeners, so no syncs
            // are sent while the machine dies.
            spawnAtLocation(cargo.removeItemNoUpdate(i));
        }
        for (int i = 0; i < arms.getContainerSize(); i++) {
            spawnAtLocation(arms.removeItemNoUpdate(i));
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Energy", energy());
        tag.put("Cargo", cargo.createTag(registryAccess()));
        tag.put("Arms", arms.createTag(registryAccess()));
        // Dock is written only while docked. Its absence on load means undocked.
        if (dockPos != null) tag.putLong("Dock", dockPos.asLong());
        tag.putFloat("Assembly", assembly());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // setEnergy clamps to the current configured capacity, so a lowered capacity trims the
        // stored charge on load.
        setEnergy(tag.getInt("Energy"));
        // On load the flag comes from the stored energy alone. A machine saved with any positive
        // charge comes back powered even if that charge is below the tenth-of-capacity restart
        // level.
        entityData.set(OUT_OF_POWER, energy() <= 0);
        cargo.fromTag(tag.getList("Cargo", Tag.TAG_COMPOUND), registryAccess());
        arms.fromTag(tag.getList("Arms", Tag.TAG_COMPOUND), registryAccess());
        // Refreshes the drill flags from the loaded arm contents.
        syncArms();
        // Restore the dock; tick() undocks it if the rack has since gone.
        setDock(tag.contains("Dock") ? BlockPos.of(tag.getLong("Dock")) : null);
        // Unfinished assembly progress survives unloading; -1 when absent.
        setAssembly(tag.contains("Assembly") ? tag.getFloat("Assembly") : -1.0F);
    }

    @Override
    public Component getDisplayName() {
        // A name tag wins. Otherwise the fixed translation key is used.
        return hasCustomName() ? super.getDisplayName()
                : Component.translatable("entity.matrix.prm3");
    }
}
