/*
 * Runs a mech rack as a state machine: idle, assembling, docking, docked and undocking, advanced
 * once per server tick by serverTick. Power pushed in through acceptPower is summed until the next
 * tick, then latched into lastPower, which drives both assembly progress and charging. The rack
 * tracks its mech only by UUID and looks it up each tick, resetting itself if the mech stays
 * missing too long. A reduced update tag marked "Sync" copies state, progress and power to the
 * client, where it drives the GeckoLib controllers and the assembly particles. A static weak set
 * of loaded racks lets findFor match a mech to the nearest dock.
 */
package org.garnovia.content.rack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.mech.PrmMechEntity;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModItems;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The mech rack: a GeckoLib block entity that assembles a PRM-3 from the seven parts in its inventory, docks a mech
 * and charges it from the power it receives, and undocks it again. Assembly and charging both draw on the power
 * delivered to the rack; it stores none of its own.
 */
public class MechRackBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {

    /**
     * State codes held in state, saved as an int, sent to clients and read by the animation
     * controllers and the menu data.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ASSEMBLING = 1;
    public static final int STATE_DOCKING = 2;
    public static final int STATE_DOCKED = 3;
    public static final int STATE_UNDOCKING = 4;

    /**
     * Handler slot indices; partFor maps each to its item, so both arm slots take the same item,
     * as do both leg slots.
     */
    public static final int SLOT_HULL = 0;
    public static final int SLOT_COCKPIT = 1;
    public static final int SLOT_BATTERY = 2;
    public static final int SLOT_ARM_R = 3;
    public static final int SLOT_ARM_L = 4;
    public static final int SLOT_LEG_R = 5;
    public static final int SLOT_LEG_L = 6;
    public static final int SLOTS = 7;

    /**
     * Results of canAssemble, tested in this order: BUSY, NEED_PARTS, PAD_OCCUPIED, NEED_POWER;
     * the menu sees them through D_CAN_ASSEMBLE.
     */
    public static final int CAN_ASSEMBLE = 0;
    public static final int NEED_PARTS = 1;
    public static final int PAD_OCCUPIED = 2;
    public static final int NEED_POWER = 3;
    public static final int BUSY = 4;

    /**
     * Indices into the menu's ContainerData; D_COUNT must stay one past the last index.
     */
    public static final int D_STATE = 0;
    public static final int D_PROGRESS = 1;
    public static final int D_POWER = 2;
    public static final int D_RATED = 3;
    public static final int D_MECH_ENERGY = 4;
    public static final int D_HAS_MECH = 5;
    public static final int D_CAN_ASSEMBLE = 6;
    public static final int D_COUNT = 7;

    /**
     * Timers are in server ticks; LOST_TICKS bounds how long the mech may be missing; DOCK_RANGE
     * is a horizontal radius in blocks, compared squared in findFor.
     */
    private static final int DOCK_TICKS = 66;
    private static final int UNDOCK_TICKS = 50;
    private static final int LOST_TICKS = 60;
    private static final double DOCK_RANGE = 2.2;

    /**
     * Dock and undock play once and hold their last frame; assemble and beacons loop.
     */
    private static final RawAnimation DOCK = RawAnimation.begin().thenPlayAndHold("dock");
    private static final RawAnimation UNDOCK = RawAnimation.begin().thenPlayAndHold("undock");
    private static final RawAnimation ASSEMBLE = RawAnimation.begin().thenLoop("assemble");
    private static final RawAnimation BEACONS = RawAnimation.begin().thenLoop("beacons");
    // loaded racks, held weakly so they never keep an unloaded rack alive; client and server threads share it
    private static final Set<MechRackBlockEntity> LOADED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Seven one-item slots, each accepting only the part partFor names; any change marks the block
     * entity dirty so it is saved.
     */
    private final ItemStackHandler parts = new ItemStackHandler(SLOTS) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.is(partFor(slot));
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Saved: state, timer, mechId, assemblyEnergy, consumed. lostTicks, both power fields and
     * disassembled live only in memory.
     */
    private int state = STATE_IDLE;
    private int timer;
    private int lostTicks;
    @Nullable
    private UUID mechId;
    /**
     * receivedPower collects acceptPower calls during a tick; serverTick moves it into lastPower
     * and resets it to zero.
     */
    private float receivedPower;
    private float lastPower;
    private double assemblyEnergy;
    /**
     * Parts taken from the slots for an unfinished mech, kept so releaseAll can drop them again.
     */
    private final List<ItemStack> consumed = new ArrayList<>();
    private boolean disassembled;

    /**
     * Client-side mirror, written only from a "Sync" update tag in loadAdditional.
     */
    private int clientState;
    private float clientProgress;
    private boolean clientPowered;

    /**
     * Read-only view for the menu: set ignores writes, and values are scaled to ints.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            PrmMechEntity mech = mech();
            return switch (i) {
                case D_STATE -> MechRackBlockEntity.this.state;
                // Thousandths of assembly progress, e.g. a fraction of 0.25 is sent as 250.
                case D_PROGRESS -> (int) (assemblyFraction() * 1000f);
                // Tens of watts, capped at 32767: 5000 W becomes 500, while 400000 W would be
                // 40000 and is capped.
                case D_POWER -> (int) Math.min(32767f, MechRackBlockEntity.this.lastPower / 10f);
                case D_RATED -> (int) Math.min(32767d, Config.RACK_RATED_POWER.get() / 10d);
                // Mech energy in thousandths of capacity, e.g. 300 of 1000 is sent as 300.
                case D_MECH_ENERGY -> mech == null ? 0 : (int) (mech.energy() * 1000L / PrmMechEntity.capacity());
                case D_HAS_MECH -> mech == null ? 0 : 1;
                case D_CAN_ASSEMBLE -> MechRackBlockEntity.this.canAssemble();
                default -> 0;
            };
        }

        @Override
        public void set(int i, int v) {
        }

        @Override
        public int getCount() {
            return D_COUNT;
        }
    };

    public MechRackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MECH_RACK.get(), pos, state);
    }

    /** The part item expected in each inventory slot. */
    public static Item partFor(int slot) {
        return switch (slot) {
            case SLOT_HULL -> ModItems.PRM3_HULL.get();
            case SLOT_COCKPIT -> ModItems.PRM3_COCKPIT.get();
            case SLOT_BATTERY -> ModItems.PRM3_BATTERY.get();
            case SLOT_ARM_R, SLOT_ARM_L -> ModItems.PRM3_ARM.get();
            default -> ModItems.PRM3_LEG.get();
        };
    }

    public Direction facing() {
        return getBlockState().getValue(MechRackBlock.FACING);
    }

    public Vec3 dockPoint() {
        return MechRackLayout.point(worldPosition, facing(), "dock");
    }

    /** The loaded rack in the mech's level whose dock point is nearest the mech, within dock range. */
    @Nullable
    public static MechRackBlockEntity findFor(PrmMechEntity mech) {
        MechRackBlockEntity best = null;
        double bestDist = DOCK_RANGE * DOCK_RANGE;
        for (MechRackBlockEntity rack : List.copyOf(LOADED)) {
            if (rack.isRemoved() || rack.level != mech.level()) continue;
            Vec3 p = rack.dockPoint();
            double dx = mech.getX() - p.x, dz = mech.getZ() - p.z;
            double dy = mech.getY() - p.y;
            if (Math.abs(dy) > 1.5) continue; // same height only (~ a floor)
            double d = dx * dx + dz * dz;
            if (d < bestDist) { bestDist = d; best = rack; }
        }
        return best;
    }

    /**
     * The server-side state is never filled on the client, so the client answers from the mirrored
     * state.
     */
    public boolean isFree() {
        return (level != null && level.isClientSide ? clientState : state) == STATE_IDLE;
    }

    @Nullable
    private PrmMechEntity mech() {
        if (mechId == null || !(level instanceof ServerLevel server)) return null;
        var e = server.getEntity(mechId);
        return e instanceof PrmMechEntity mech && mech.isAlive() ? mech : null;
    }

    /** Docks the mech and sets its pilot down at the rack's exit point. Server-side. */
    public boolean dock(PrmMechEntity mech, Player pilot) {
        if (state != STATE_IDLE || mech.isAssembling()) return false;
        mechId = mech.getUUID();
        mech.setDock(worldPosition);
        hold(mech);
        pilot.stopRiding();
        Vec3 exit = MechRackLayout.point(worldPosition, facing(), "exit");
        pilot.dismountTo(exit.x, exit.y, exit.z);
        setState(STATE_DOCKING, DOCK_TICKS);
        level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1f, 0.5f);
        level.playSound(null, BlockPos.containing(dockPoint()), SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 1.2f, 0.6f);
        return true;
    }

    /** Starts releasing the docked mech. Server-side. */
    public boolean undock() {
        // Only a docked mech can leave. The gangway goes first; the mech is forgotten only when
        // the undocking timer runs out.
        if (state != STATE_DOCKED) return false;
        removeGangway();
        setState(STATE_UNDOCKING, UNDOCK_TICKS);
        level.playSound(null, worldPosition, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 1f, 0.5f);
        return true;
    }

    /**
     * Pins the mech to the dock point and dock yaw. serverTick calls this each tick so the mech
     * cannot drift while the rack owns it.
     */
    private void hold(PrmMechEntity mech) {
        Vec3 p = dockPoint();
        float yaw = MechRackLayout.dockYaw(facing());
        mech.holdAt(p, yaw);
    }

    /**
     * Fills only replaceable cells, leaving any occupied cell as it is. Each block stores its
     * piece index so it can look up its own shape.
     */
    private void placeGangway() {
        Direction facing = facing();
        for (int piece = 0; piece < MechRackLayout.gangwayPieces(); piece++) {
            int[] c = MechRackLayout.cell(MechRackLayout.gangwayCell(piece));
            BlockPos pos = MechRackLayout.toWorld(worldPosition, facing, c[0], c[1], c[2]);
            if (level.getBlockState(pos).canBeReplaced()) {
                level.setBlock(pos, ModBlocks.MECH_RACK_GANGWAY.get().defaultBlockState()
                        .setValue(MechRackGangwayBlock.FACING, facing)
                        .setValue(MechRackGangwayBlock.PIECE, piece), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Clears only cells that still hold a gangway block, so anything placed there since survives.
     */
    private void removeGangway() {
        Direction facing = facing();
        for (int piece = 0; piece < MechRackLayout.gangwayPieces(); piece++) {
            int[] c = MechRackLayout.cell(MechRackLayout.gangwayCell(piece));
            BlockPos pos = MechRackLayout.toWorld(worldPosition, facing, c[0], c[1], c[2]);
            if (level.getBlockState(pos).is(ModBlocks.MECH_RACK_GANGWAY.get())) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    // ---------------- Power ----------------

    public void acceptPower(float watts) {
        // Negative input is clamped to zero. Several sources may call this in one tick; their sum
        // is used on the next serverTick.
        receivedPower += Math.max(0f, watts);
    }

    private boolean powered() {
        // Powered means at least 10% of the rated power last tick; with a rating of 1000,
        // lastPower must reach 100.
        return lastPower >= Config.RACK_RATED_POWER.get() * 0.10;
    }

    private float assemblyFraction() {
        // Zero outside assembly, capped at 1: 2500 of 10000 energy gives 0.25.
        return state == STATE_ASSEMBLING
                ? (float) Math.min(1, assemblyEnergy / Config.RACK_ASSEMBLY_ENERGY.get()) : 0f;
    }

    public int canAssemble() {
        if (state != STATE_IDLE) return BUSY;
        for (int i = 0; i < SLOTS; i++) if (!parts.getStackInSlot(i).is(partFor(i))) return NEED_PARTS;
        // Any PRM mech in a 5×9×5 box, one block at the dock point grown by 2 sideways and 4 up
        // and down, blocks assembly.
        if (level != null && !level.getEntitiesOfClass(PrmMechEntity.class,
                new AABB(BlockPos.containing(dockPoint())).inflate(2, 4, 2)).isEmpty()) return PAD_OCCUPIED;
        if (!powered()) return NEED_POWER;
        return CAN_ASSEMBLE;
    }

    public void startAssembly() {
        // Rechecks all conditions; if the entity cannot be created, no parts are taken.
        if (canAssemble() != CAN_ASSEMBLE || !(level instanceof ServerLevel server)) return;
        PrmMechEntity mech = ModEntities.PRM3.get().create(server);
        if (mech == null) return;
        consumed.clear();
        // Takes one item from each slot, recording it so an aborted build can return it.
        for (int i = 0; i < SLOTS; i++) consumed.add(parts.extractItem(i, 1, false));

        Vec3 p = dockPoint();
        float yaw = MechRackLayout.dockYaw(facing());
        mech.moveTo(p.x, p.y, p.z, yaw, 0f);
        mech.setYBodyRot(yaw);
        mech.setYHeadRot(yaw);
        // The new mech starts empty at assembly 0 and already bound to this rack.
        mech.setEnergy(0);
        mech.setAssembly(0f);
        mech.setDock(worldPosition);
        server.addFreshEntity(mech);
        mechId = mech.getUUID();
        assemblyEnergy = 0;
        setState(STATE_ASSEMBLING, 0);
        level.playSound(null, worldPosition, SoundEvents.SMITHING_TABLE_USE, SoundSource.BLOCKS, 1f, 0.7f);
    }

    private void setState(int state, int timer) {
        // Every transition saves and pushes an update so client animations follow at once.
        this.state = state;
        this.timer = timer;
        setChanged();
        syncToClient();
    }

    // ---------------- Server tick ----------------

    public void serverTick() {
        // Latches the power delivered since the last tick before any branch reads it.
        lastPower = receivedPower;
        receivedPower = 0f;
        if (state == STATE_IDLE) {
            // periodic resync while idle
            if (level.getGameTime() % 40 == 0) syncToClient();
            return;
        }

        PrmMechEntity mech = mech();
        if (mech == null) {
            // After more than 60 ticks in a row without the mech, the rack resets to idle; the
            // consumed list is cleared, not dropped.
            if (++lostTicks > LOST_TICKS) {
                removeGangway();
                consumed.clear();
                mechId = null;
                setState(STATE_IDLE, 0);
            }
            return;
        }
        lostTicks = 0;

        switch (state) {
            case STATE_ASSEMBLING -> {
                hold(mech);
                // assembly energy only accrues while the rack is powered
                if (powered()) assemblyEnergy += lastPower / 20.0;
                float fraction = assemblyFraction();
                mech.setAssembly(fraction);
                if (fraction >= 1f) {
                    // -1 marks the mech finished; the parts now belong to it, so consumed is
                    // emptied.
                    mech.setAssembly(-1f); // assembled
                    consumed.clear();
                    assemblyEnergy = 0;
                    setState(STATE_DOCKING, DOCK_TICKS);
                    level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1f, 1f);
                } else if (level.getGameTime() % 10 == 0) {
                    syncToClient();
                }
            }
            case STATE_DOCKING -> {
                hold(mech);
                // Counts down from 66; the gangway appears once the mech has settled.
                if (--timer <= 0) {
                    placeGangway();
                    setState(STATE_DOCKED, 0);
                }
            }
            case STATE_DOCKED -> {
                // hold still only while no driver is piloting it
                if (mech.getControllingPassenger() == null) hold(mech);
                // Charging needs no minimum power; the result is truncated, so 1000 W at 0.8
                // efficiency gives 40 J, but 10 W gives 0.4 and thus nothing.
                int joules = (int) (lastPower / 20.0 * Config.CHARGER_EFFICIENCY.get());
                if (joules > 0) mech.charge(joules);
                if (level.getGameTime() % 20 == 0) syncToClient();
            }
            case STATE_UNDOCKING -> {
                hold(mech);
                if (--timer <= 0) {
                    // The mech stays held for the full 50 ticks before it is unbound.
                    mech.setDock(null);
                    mechId = null;
                    setState(STATE_IDLE, 0);
                }
            }
        }
    }

    public void clientTick() {
        // Runs only while the synced state is assembling. Two sparks per tick appear to either
        // side of the dock point, each with a one-in-six chance of an added lava particle, and a
        // sizzle sounds every 16 ticks.
        if (clientState != STATE_ASSEMBLING || level == null) return;
        RandomSource rng = level.random;
        Vec3 p = dockPoint();
        for (int i = 0; i < 2; i++) {
            double side = rng.nextBoolean() ? 1 : -1;
            Vec3 at = p.add(side * (0.9 + rng.nextDouble() * 0.6), 1.2 + rng.nextDouble() * 2.6,
                    (rng.nextDouble() - 0.5) * 1.2);
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, at.x, at.y, at.z,
                    (rng.nextDouble() - 0.5) * 0.3, rng.nextDouble() * 0.2, (rng.nextDouble() - 0.5) * 0.3);
            if (rng.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.LAVA, at.x, at.y, at.z, 0, 0, 0);
            }
        }
        if (level.getGameTime() % 16 == 0) {
            level.playLocalSound(p.x, p.y + 2, p.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                    0.25f, 1.6f + rng.nextFloat() * 0.3f, false);
        }
    }

    /** Drops the parts and releases the mech, or scraps it if it is still being assembled. */
    public void releaseAll() {
        // Sets state directly, without marking the entity dirty or syncing.
        PrmMechEntity mech = mech();
        if (state == STATE_ASSEMBLING) {
            // an unfinished mech is removed and the parts it consumed are dropped again
            if (mech != null) mech.discard();
            for (ItemStack stack : consumed) drop(stack);
            consumed.clear();
        } else if (mech != null) {
            mech.setDock(null);
        }
        removeGangway();
        // Extracts up to 64 per slot, which empties each one-item slot.
        for (int i = 0; i < SLOTS; i++) drop(parts.extractItem(i, 64, false));
        mechId = null;
        state = STATE_IDLE;
    }

    private void drop(ItemStack stack) {
        if (!stack.isEmpty()) {
            // Drops at the top centre of the rack block.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                    worldPosition.getZ() + 0.5, stack);
        }
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    public void markDisassembled() {
        disassembled = true;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registers for findFor; setRemoved and onChunkUnloaded remove it again, with the weak set
        // as a backstop.
        LOADED.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        LOADED.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        LOADED.remove(this);
    }

    public int getClientState() {
        return clientState;
    }

    public float getClientProgress() {
        return clientProgress;
    }

    // ---------------- Client sync ----------------

    private void syncToClient() {
        // Server only; the block update sends getUpdatePacket, which is built from getUpdateTag.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The "Sync" flag lets loadAdditional tell this reduced tag from a full save.
        tag.putBoolean("Sync", true);
        tag.putInt("State", state);
        tag.putFloat("Progress", assemblyFraction());
        tag.putBoolean("Powered", powered());
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---------------- Animation ----------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A 4-tick blend between clips; the docked state keeps the held dock pose.
        controllers.add(new AnimationController<>(this, "rack", 4, s -> switch (clientState) {
            case STATE_ASSEMBLING -> s.setAndContinue(ASSEMBLE);
            case STATE_DOCKING, STATE_DOCKED -> s.setAndContinue(DOCK);
            case STATE_UNDOCKING -> s.setAndContinue(UNDOCK);
            default -> PlayState.STOP;
        }));
        // Beacons play only while docked and last synced as powered.
        controllers.add(new AnimationController<>(this, "beacons", 0, s -> clientState == STATE_DOCKED && clientPowered
                ? s.setAndContinue(BEACONS) : PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ---------------- Inventory / menu ----------------

    public ItemStackHandler getParts() {
        return parts;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.mech_rack.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu gets this rack and the read-only data view.
        return new MechRackMenu(id, inventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Parts", parts.serializeNBT(registries));
        tag.putInt("State", state);
        tag.putInt("Timer", timer);
        if (mechId != null) tag.putUUID("Mech", mechId);
        tag.putDouble("AssemblyEnergy", assemblyEnergy);
        ListTag list = new ListTag();
        for (ItemStack stack : consumed) {
            if (!stack.isEmpty()) list.add(stack.save(registries));
        }
        tag.put("Consumed", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A sync tag updates only the client mirror and returns, so the client inventory and
        // server fields are left alone.
        if (tag.getBoolean("Sync")) {
            clientState = tag.getInt("State");
            clientProgress = tag.getFloat("Progress");
            clientPowered = tag.getBoolean("Powered");
            return;
        }
        parts.deserializeNBT(registries, tag.getCompound("Parts"));
        state = tag.getInt("State");
        timer = tag.getInt("Timer");
        mechId = tag.hasUUID("Mech") ? tag.getUUID("Mech") : null;
        assemblyEnergy = tag.getDouble("AssemblyEnergy");
        consumed.clear();
        // Entries that fail to parse are skipped.
        for (Tag t : tag.getList("Consumed", Tag.TAG_COMPOUND)) {
            ItemStack.parse(registries, t).ifPresent(consumed::add);
        }
    }
}
