// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.Nullable;

/** A thing in a level: position, motion, rotation, riding, synched data and NeoForge's data attachments. */
public abstract class Entity implements SyncedDataHolder {

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public boolean hasImpulse;
    public int invulnerableTime;
    public float fallDistance;
    protected int boardingCooldown;
    private boolean onGround;
    private boolean shiftKeyDown;
    @Nullable
    private Component customName;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private RemovalReason removalReason;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        this.dimensions = entityType.getDimensions();
        setPos(0.0D, 0.0D, 0.0D);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, a -> attachment.createDefault());
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        @SuppressWarnings("unchecked")
        T old = (T) attachments.put(type.get(), data);
        return old;
    }

    /** The stand-in's own (NeoForge's player clone): copies of the other's saved attachments; on death, only those kept over death. */
    @SuppressWarnings("unchecked")
    public void copyAttachmentsFrom(Entity from, boolean death) {
        from.attachments.forEach((type, value) -> {
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (codec != null && (!death || type.copiesOnDeath())) {
                attachments.put(type, codec.decode(codec.encode(value)));
            }
        });
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /** The stand-in's own use (the client's copy takes the server's id), as the game's. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    /** The stand-in's own use (the client's copy takes the server's UUID), as the game's. */
    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** The stand-in's own use (the client's copy takes the server's values), as the game's. */
    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level().registryAccess();
    }

    public DamageSources damageSources() {
        return level().damageSources();
    }

    // ---- removal ----------------------------------------------------------

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * In Minecraft this also tells the level's callback, which takes the entity out of the level;
     * this stub only records the reason and unseats riders.
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        if (removalReason.shouldDestroy()) {
            stopRiding();
        }
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    // ---- position and rotation ----------------------------------------------

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    /**
     * Minecraft moves the entity only on a server level and takes its passengers along; this stub
     * moves it on either side and leaves the passengers' positions alone.
     */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void dismountTo(double x, double y, double z) {
        teleportTo(x, y, z);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The horizontal direction the entity faces, from its yaw: south at 0, west at 90. */
    public Direction getDirection() {
        return switch ((int) Math.floor(getYRot() / 90.0D + 0.5D) & 3) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? getYRot() : yRotO + (getYRot() - yRotO) * partialTick;
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? getXRot() : xRotO + (getXRot() - xRotO) * partialTick;
    }

    /** No flag makes an entity invisible here. */
    public boolean isInvisible() {
        return false;
    }

    /** Nothing is heard. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getY() + getEyeHeight(), getZ());
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getLookAngle() {
        double pitch = getXRot() * Math.PI / 180.0D;
        double yaw = -getYRot() * Math.PI / 180.0D;
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 vec) {
        return distanceToSqr(vec.x, vec.y, vec.z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean keyDown) {
        this.shiftKeyDown = keyDown;
    }

    // ---- motion -----------------------------------------------------------

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** How fast the entity falls each tick; nothing by default. */
    protected double getDefaultGravity() {
        return 0.0D;
    }

    public final double getGravity() {
        return getDefaultGravity();
    }

    public boolean isPushable() {
        return false;
    }

    /** Adds the input, turned by the yaw and scaled to the speed, to the motion. */
    public void moveRelative(float amount, Vec3 relative) {
        double length = relative.lengthSqr();
        if (length < 1.0E-7D) {
            return;
        }
        Vec3 input = (length > 1.0D ? relative.normalize() : relative).scale(amount);
        double sin = Math.sin(getYRot() * Math.PI / 180.0D);
        double cos = Math.cos(getYRot() * Math.PI / 180.0D);
        setDeltaMovement(getDeltaMovement().add(input.x * cos - input.z * sin, input.y,
                input.z * cos + input.x * sin));
    }

    /**
     * Moves by the given offset. The first non-air block met on the way down stops the fall and
     * the entity stands on its top; a landing ends its fall distance.
     */
    public void move(MoverType type, Vec3 movement) {
        // Minecraft collides the box with block shapes and entities on every axis; this stub
        // checks only the column under the new position while moving down, stops at any non-air
        // block even without a collision shape, and lets sideways or upward moves pass through
        // blocks.
        double x = getX() + movement.x;
        double y = getY() + movement.y;
        double z = getZ() + movement.z;
        boolean landed = false;
        if (movement.y <= 0.0D) {
            int from = (int) Math.floor(getY() - 1.0E-4D);
            int to = (int) Math.floor(y - 1.0E-4D);
            for (int blockY = from; blockY >= to && !landed; blockY--) {
                BlockPos pos = BlockPos.containing(new Vec3(x, blockY, z));
                if (!level().getBlockState(pos).isAir()) {
                    y = blockY + 1.0D;
                    landed = true;
                }
            }
        }
        setPos(x, y, z);
        if (landed && movement.y < 0.0D) {
            setDeltaMovement(getDeltaMovement().x, 0.0D, getDeltaMovement().z);
        }
        setOnGround(landed);
        if (landed) {
            if (fallDistance > 0.0F) {
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0F;
        } else if (movement.y < 0.0D) {
            fallDistance -= (float) movement.y;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    // ---- ticking ----------------------------------------------------------

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        xRotO = getXRot();
        yRotO = getYRot();
        tickCount++;
        if (boardingCooldown > 0) {
            boardingCooldown--;
        }
        if (getY() < level().getMinBuildHeight() - 64) {
            discard();
        }
    }

    /** A passenger's tick: it keeps no motion of its own and goes where its vehicle seats it. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) {
            getVehicle().positionRider(this);
        }
    }

    // ---- riding -----------------------------------------------------------

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle.vehicle; e != null; e = e.vehicle) {
            if (e == this) {
                return false;
            }
        }
        // Minecraft also refuses, unless forced, while the rider holds shift; this stub checks
        // only the boarding cooldown and the vehicle's room.
        if (!force && (boardingCooldown > 0 || !vehicle.canAddPassenger(this))) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) {
            throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        }
        // Minecraft, on the server, puts a player ahead of a first passenger that is not a player;
        // this stub always appends in boarding order.
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        if (passenger.getVehicle() == this) {
            throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
        }
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /** Whether this side moves the entity: its player's client when a player controls it, else the server. */
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player player ? player.isLocalPlayer() : !level().isClientSide;
    }

    /** Puts a passenger at its seat: the attachment point turned by this entity's yaw. */
    public void positionRider(Entity passenger) {
        if (passenger.getVehicle() == this) {
            Vec3 seat = getPassengerRidingPosition(passenger);
            passenger.setPos(seat.x, seat.y, seat.z);
        }
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return getPassengerAttachmentPoint(passenger, dimensions, 1.0F)
                .yRot(-getYRot() * (float) (Math.PI / 180.0D)).add(position());
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0D, dimensions.height(), 0.0D);
    }

    // ---- interaction and damage -------------------------------------------

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean fireImmune() {
        return getType().fireImmune();
    }

    /**
     * Minecraft also counts the invulnerable flag, unless the source bypasses it or comes from a
     * creative player, and fall damage to a type immune to it; this stub checks only removal and
     * fire.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        if (stack.isEmpty() || level().isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getY() + offsetY, getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    // ---- names ------------------------------------------------------------

    public boolean hasCustomName() {
        return customName != null;
    }

    protected Component getTypeName() {
        return getType().getDescription();
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    public Component getDisplayName() {
        // Minecraft formats the name with the entity's team and adds a hover event and the UUID as
        // insertion; this stub returns the bare name.
        return getName();
    }

    // ---- saving -----------------------------------------------------------

    /** Writes position, motion, rotation, id and the entity's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Minecraft writes a passenger's X and Z from its vehicle and saves more, such as air,
        // fire, the custom name and NeoForge's attachments; this stub saves only these fields and
        // the subclass data.
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(getYRot()));
        rotation.add(FloatTag.valueOf(getXRot()));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Minecraft zeroes any motion component above 10 in size and clamps the position to the
        // world's limits; this stub takes the values as saved and skips a list of the wrong
        // length.
        if (motion.size() == 3) {
            setDeltaMovement(number(motion, 0), number(motion, 1), number(motion, 2));
        }
        if (rotation.size() == 2) {
            setYRot((float) number(rotation, 0));
            setXRot((float) number(rotation, 1));
        }
        if (pos.size() == 3) {
            moveTo(number(pos, 0), number(pos, 1), number(pos, 2), getYRot(), getXRot());
        }
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        readAdditionalSaveData(tag);
    }

    private static double number(ListTag list, int index) {
        return ((NumericTag) list.get(index)).getAsDouble();
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.valueOf(value));
        }
        return list;
    }

    /** Why an entity left its level. */
    public enum RemovalReason {
        /**
         * Minecraft has further reasons, for unloading and changing dimension, that do not
         * destroy; here both reasons destroy, so setRemoved always unseats the entity.
         */
        KILLED(true),
        DISCARDED(true);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
