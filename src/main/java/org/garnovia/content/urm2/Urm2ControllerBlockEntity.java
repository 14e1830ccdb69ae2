/*
 * Turns scrap into Liquid Matter. Each server tick, serverTick takes the power gathered by
 * acceptPower, sets the POWERED block state and pulls dropped scrap near the intake every fifth
 * tick. If there is enough power, enough scrap and room in the tank, it advances progress, and a
 * finished cycle consumes scrap and fills the tank. Each tick it also builds a lamp bitmask, which
 * reaches clients only through the update tag. On the client, POWERED drives the fan animation and
 * the LAMP_RUNNING bit drives the work sound. The menu reads live values through screenData.
 */
package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.sound.MachineSoundSource;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.jetbrains.annotations.NotNull;

public class Urm2ControllerBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource {

    /**
     * Target fan speed in degrees per client tick while powered; clientTick eases fanSpeed toward
     * it.
     */
    private static final float FAN_SPEED = 18.0f;

    /** Lamp states mirror the machine's operating condition. */
    public static final int LAMP_FILLED_MASK = 0b0111;
    /**
     * The low three bits (LAMP_FILLED_MASK) hold a count of 0 to 3 lit progress lamps, and the
     * status flags start above them so the two never overlap.
     */
    public static final int LAMP_RUNNING = 1 << 3;
    public static final int LAMP_HAS_POWER = 1 << 4;
    public static final int LAMP_POWER_OK = 1 << 5;
    public static final int LAMP_NO_SCRAP = 1 << 6;
    public static final int LAMP_TANK_FULL = 1 << 7;
    public static final int LAMP_PRODUCED = 1 << 8;
    /**
     * Server ticks that the LAMP_PRODUCED bit stays set after a cycle completes.
     */
    private static final int PRODUCED_FLASH_TICKS = 30;

    /** Scrap input. */
    private final ItemStackHandler scrap = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only scrap can enter the slot, whether it comes from a handler or from
            // pullDroppedScrap; other stacks are returned whole by insertItem.
            return stack.is(ModItems.SCRAP.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /** Liquid Matter storage. */
    private final FluidTank tank = new FluidTank(Config.URM2_TANK_CAPACITY.get(),
            fluid -> fluid.getFluid() == ModFluids.LIQUID_MATTER.get()) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };

    /** External view of the tank: it produces Liquid Matter, never accepts it. */
    private final IFluidHandler outputView = new DrainOnlyTank(tank);

    /**
     * Effective ticks toward the current cycle, which run from 0 up to URM2_TICKS_PER_CYCLE before
     * resetting; at full power it gains 1 per tick.
     */
    private float progress;
    /**
     * Sum of every acceptPower call since the last serverTick.
     */
    private float receivedPower;
    private boolean disassembled;

    /** Synced to the client for the lamp row. */
    private int lampState;
    /**
     * Countdown for the produced lamp; it is not saved.
     */
    private int producedFlash;

    /** Last tick's received power, handed to the screen through ContainerData. */
    private float lastPower;

    // Client-side fan animation.
    private float fanAngle;
    private float prevFanAngle;
    /**
     * Current fan speed, eased toward FAN_SPEED or 0.
     */
    private float fanSpeed;

    public Urm2ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.URM2.get(), pos, state);
    }

    public IItemHandler getScrapInput() {
        return scrap;
    }

    public IFluidHandler getMatterOutput() {
        return outputView;
    }

    /** Receives this tick's delivered power; consumed by {@link #serverTick()}. */
    public void acceptPower(float watts) {
        // Negative deliveries are clamped to 0 so they cannot cancel power from other sources.
        receivedPower += Math.max(0f, watts);
    }

    public void serverTick() {
        // The accumulated power is taken and cleared first, so each tick counts only what arrived
        // since the previous tick; lastPower keeps it for the screen.
        float power = receivedPower;
        receivedPower = 0;
        lastPower = power;

        float rated = Config.URM2_RATED_POWER.get().floatValue();
        // For example, with 1000 W rated and a fraction of 0.5, 500 W or more counts as powered.
        boolean powered = power >= rated * Config.URM2_MIN_POWER_FRACTION.get().floatValue();
        BlockState state = getBlockState();
        // POWERED is written only when it changes, so no block update is sent every tick.
        if (state.getValue(Urm2ControllerBlock.POWERED) != powered) {
            level.setBlock(worldPosition, state.setValue(Urm2ControllerBlock.POWERED, powered), Block.UPDATE_ALL);
        }

        if (level.getGameTime() % 5 == 0) {
            pullDroppedScrap(state.getValue(Urm2ControllerBlock.FACING));
        }

        int needScrap = Config.URM2_SCRAP_PER_CYCLE.get();
        int matter = Config.URM2_MATTER_PER_CYCLE.get();
        boolean enoughScrap = scrap.getStackInSlot(0).getCount() >= needScrap;
        // The tank counts as full when it cannot hold a whole cycle's matter, so a finished cycle
        // never produces output that would not fit.
        boolean tankFull = tank.getSpace() < matter;
        boolean canRun = powered && enoughScrap && !tankFull;

        int cycle = Config.URM2_TICKS_PER_CYCLE.get();

        if (canRun) {
            // Progress grows by the power ratio, capped at 1. With 1000 W rated and 500 W received
            // it gains 0.5 per tick, so a 100-tick cycle takes 200 ticks; power above the rating
            // gives no speedup.
            progress += Math.min(power / rated, 1f);
            if (progress >= cycle) {
                progress = 0;
                // Scrap is removed only when a cycle ends, and enoughScrap checked this tick
                // guarantees the slot holds needScrap.
                scrap.extractItem(0, needScrap, false);
                tank.fill(new FluidStack(ModFluids.LIQUID_MATTER.get(), matter), IFluidHandler.FluidAction.EXECUTE);
                producedFlash = PRODUCED_FLASH_TICKS;
            }
            // Marked dirty on every running tick so that progress is saved.
            setChanged();
        }

        if (producedFlash > 0) {
            producedFlash--;
        }

        // For example, progress 60 of a 100-tick cycle gives 2.4, truncated to 2 lamps; the min
        // keeps the count inside LAMP_FILLED_MASK.
        int lamps = Math.min(3, (int) ((progress / cycle) * 4));
        if (canRun) lamps |= LAMP_RUNNING;
        if (power > 0) lamps |= LAMP_HAS_POWER;
        if (powered) lamps |= LAMP_POWER_OK;
        if (!enoughScrap) lamps |= LAMP_NO_SCRAP;
        if (tankFull) lamps |= LAMP_TANK_FULL;
        if (producedFlash > 0) lamps |= LAMP_PRODUCED;
        // Clients get an update only when the bitmask changes, and getUpdateTag carries the new
        // value.
        if (lamps != lampState) {
            lampState = lamps;
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Values are computed on demand for the server-side menu; the indices must match the Urm2Menu
     * constants.
     */
    private final ContainerData screenData = new ContainerData() {
        @Override
        public int get(int i) {
            return switch (i) {
                case Urm2Menu.SCRAP -> scrap.getStackInSlot(0).getCount();
                case Urm2Menu.SCRAP_PER_CYCLE -> Config.URM2_SCRAP_PER_CYCLE.get();
                case Urm2Menu.MATTER -> tank.getFluidAmount();
                case Urm2Menu.CAPACITY -> tank.getCapacity();
                case Urm2Menu.MATTER_PER_CYCLE -> Config.URM2_MATTER_PER_CYCLE.get();
                // Progress is given in thousandths of a cycle, so 60 of 100 ticks reads as 600.
                case Urm2Menu.PROGRESS -> (int) (progress * 1000 / Config.URM2_TICKS_PER_CYCLE.get());
                case Urm2Menu.CYCLE_TICKS -> Config.URM2_TICKS_PER_CYCLE.get();
                // Power is scaled to tens of watts and capped at Short.MAX_VALUE because container
                // data syncs as shorts; 12345 W becomes 1234.
                case Urm2Menu.POWER -> (int) Math.min(Short.MAX_VALUE, lastPower / 10f);
                case Urm2Menu.RATED_POWER -> (int) Math.min(Short.MAX_VALUE, Config.URM2_RATED_POWER.get() / 10.0);
                case Urm2Menu.LAMPS -> lampState;
                default -> 0;
            };
        }

        // Writes are ignored, since every value is derived from machine state.
        @Override
        public void set(int i, int v) {
        }

        @Override
        public int getCount() {
            return Urm2Menu.DATA_COUNT;
        }
    };

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.urm2.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new Urm2Menu(id, inventory, this, screenData);
    }

    public int getLampState() {
        return lampState;
    }

    /** Pulls dropped items in the cell above the intake into the scrap slot. */
    private void pullDroppedScrap(Direction facing) {
        // The pickup cell is one above the local intake cell, rotated into world space by the
        // controller's facing.
        BlockPos intake = Urm2Layout.toWorld(worldPosition, facing, Urm2Layout.INTAKE_X, Urm2Layout.INTAKE_Y + 1, Urm2Layout.INTAKE_Z);
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, new AABB(intake), Entity::isAlive)) {
            ItemStack stack = entity.getItem();
            // A copy is inserted so the entity's stack is untouched until the result is known; a
            // rejected stack comes back with the same count and the entity is left as it was.
            ItemStack rest = scrap.insertItem(0, stack.copy(), false);
            if (rest.getCount() != stack.getCount()) {
                if (rest.isEmpty()) {
                    // An entity that is fully absorbed is removed, while a partial insert leaves
                    // the remainder lying on the ground.
                    entity.discard();
                } else {
                    entity.setItem(rest);
                }
            }
        }
    }

    public void clientTick() {
        // Hands this entity to the registered client sound handler on every client tick.
        MachineSoundSource.clientTick(this);
        float target = getBlockState().getValue(Urm2ControllerBlock.POWERED) ? FAN_SPEED : 0f;
        // Closes 5% of the remaining gap each tick, so from rest toward 18 the speed goes 0.9,
        // then 1.755.
        fanSpeed += (target - fanSpeed) * 0.05f;
        // Tiny speeds snap to 0 so that the fan actually stops.
        if (Math.abs(fanSpeed) < 0.01f) {
            fanSpeed = 0f;
        }
        prevFanAngle = fanAngle;
        fanAngle = (fanAngle + fanSpeed) % 360f;
        // When the angle wraps, prevFanAngle is shifted down by 360 so interpolation keeps moving
        // forward. Prev 350 at speed 18 gives 8, prev becomes -10, and partial tick 0.5 yields -1.
        if (fanAngle < prevFanAngle) {
            prevFanAngle -= 360f;
        }
    }

    public float getFanAngle(float partialTick) {
        // Linear interpolation between the last two client ticks, used for rendering.
        return prevFanAngle + (fanAngle - prevFanAngle) * partialTick;
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    /** Flags the controller as being taken apart. */
    public void markDisassembled() {
        disassembled = true;
    }

    /** Drops the stored scrap above the controller and empties the slot. */
    public void dropContents() {
        // Nothing can be dropped before the block entity has a level.
        if (level == null) return;
        Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5,
                scrap.getStackInSlot(0));
        // The slot is emptied after dropping, so a second call drops nothing.
        scrap.setStackInSlot(0, ItemStack.EMPTY);
    }

    @Override
    public boolean isSoundActive() {
        // Reads the synced lamp bits, so it also works on the client.
        return (lampState & LAMP_RUNNING) != 0;
    }

    @Override
    public SoundEvent workSound() {
        return ModSounds.URM2_LOOP.get();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries only the lamp bits; scrap, tank and progress stay on the server.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Lamps", lampState);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Scrap", scrap.serializeNBT(registries));
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
        // Lamps, the flash counter and fan state are not saved, and the lamps are rebuilt on the
        // next server tick.
        tag.putFloat("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag holding Lamps is the client update tag, which lacks Scrap, Tank and Progress, so
        // returning early keeps those fields from being reset. Saved data never writes Lamps.
        if (tag.contains("Lamps")) {
            lampState = tag.getInt("Lamps");
            return;
        }
        scrap.deserializeNBT(registries, tag.getCompound("Scrap"));
        tank.readFromNBT(registries, tag.getCompound("Tank"));
        progress = tag.getFloat("Progress");
    }

    /** Exposes the controller tank as output-only. */
    private record DrainOnlyTank(FluidTank tank) implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int t) {
            return tank.getFluid();
        }

        @Override
        public int getTankCapacity(int t) {
            return tank.getCapacity();
        }

        @Override
        public boolean isFluidValid(int t, FluidStack stack) {
            // Reports every fluid as invalid so that nothing treats this view as an input.
            return false;
        }

        @Override
        public int fill(FluidStack resource, IFluidHandler.FluidAction action) {
            // Fills are always refused; matter enters the tank only through serverTick.
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) {
            // Drains pass straight through to the real tank, whose onContentsChanged marks the
            // controller dirty.
            return tank.drain(resource, action);
        }

        @Override
        public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
            return tank.drain(maxDrain, action);
        }
    }
}
