/*
 * Runs a matter replicator that copies whatever item is recorded on the tape in the program slot.
 * Each server tick, serverTick takes the power delivered since the last tick, pours back any owed
 * matter and calls tick(). tick checks the program, its matter value, output room and power in
 * that order. It draws one unit's full matter cost from the tank, advances progress by the power
 * fraction, and places a single copy in the output slot once progress reaches the unit's tick
 * count. Stopping, swapping the tape or dropping contents cancels the unit and returns its matter.
 * A reduced update tag feeds the client renderer, and a clamped ContainerData feeds the menu.
 */
package org.garnovia.content.mrs4;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.content.matter.MatterValues;
import org.garnovia.content.sound.MachineSoundSource;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.garnovia.registry.ModTags;
import org.jetbrains.annotations.NotNull;

/**
 * The MRS-4 controller: item/fluid storage and replication state. A recorded
 * tape in slot 0 is the program. Each unit draws its full matter cost when it
 * starts; delivered power sets how fast it progresses.
 */
public class Mrs4ControllerBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource {
    /**
     * Indices into the two-slot handler below: the tape sits in slot 0 and products collect in
     * slot 1.
     */
    public static final int SLOT_PROGRAM = 0;
    public static final int SLOT_OUTPUT = 1;

    /**
     * MODE_SINGLE falls back to MODE_STOP inside tick after one unit completes; MODE_CONTINUOUS
     * keeps running.
     */
    public static final int MODE_STOP = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_CONTINUOUS = 2;

    /**
     * Codes returned by tick and shown through D_STATUS; only STATUS_WORKING counts as working for
     * client sync, rendering and sound.
     */
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_NO_PROGRAM = 2;
    public static final int STATUS_NOT_REPLICABLE = 3;
    public static final int STATUS_NO_MATTER = 4;
    public static final int STATUS_OUTPUT_FULL = 5;
    public static final int STATUS_NO_POWER = 6;
    public static final int STATUS_NO_VALUE = 7;

    // Menu progress data keys.
    public static final int D_PROGRESS = 0;
    /**
     * Indices into the ContainerData defined near the end of the class; D_COUNT is how many values
     * the menu receives.
     */
    public static final int D_TOTAL = 1;
    public static final int D_MATTER = 2;
    public static final int D_CAPACITY = 3;
    public static final int D_COST = 4;
    public static final int D_MODE = 5;
    public static final int D_STATUS = 6;
    public static final int D_CRAFTED = 7;
    public static final int D_POWER = 8;
    public static final int D_RATED = 9;
    public static final int D_COUNT = 10;

    /**
     * isItemValid only admits a recorded tape into slot 0, so nothing can be inserted into the
     * output slot through this handler's checks; tick fills that slot itself with setStackInSlot
     * and grow.
     */
    private final ItemStackHandler slots = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only a recorded tape, only into the program slot.
            return slot == SLOT_PROGRAM && stack.is(ModItems.MAGNETIC_TAPE.get())
                    && !MagneticTapeItem.isBlank(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            // outputAccepts also stops at the product's own max stack size, so items that stack to
            // 16 or 1 still fill correctly.
            return slot == SLOT_PROGRAM ? 1 : 64;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (slot == SLOT_PROGRAM) syncToClient(); // program item renders on the terminal
        }
    };

    /**
     * The capacity is read from config when the entity is constructed, and the filter admits only
     * liquid matter, for both the inlet and refunds.
     */
    private final FluidTank tank = new FluidTank(Config.MRS4_TANK_CAPACITY.get(),
            fluid -> fluid.getFluid() == ModFluids.LIQUID_MATTER.get()) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };

    /**
     * Both views wrap the same tank and slot handler, so anything moved through them changes the
     * real storage.
     */
    private final IFluidHandler inletView = new FillOnlyTank(tank);
    private final IItemHandler outputView = new OutputOnly();

    private int mode = MODE_STOP;
    private int status = STATUS_STOPPED;

    /**
     * Progress is counted in full-power ticks: each powered tick adds at most 1, and the unit
     * finishes when progress reaches ticksFor.
     */
    private float progress;
    /**
     * receivedPower sums acceptPower calls until the next serverTick; lastPower holds that sum and
     * drives isPowered, the progress rate and D_POWER.
     */
    private float receivedPower;
    private float lastPower;
    /** Matter dose drawn for the current unit, refunded if replication is cut before it completes. */
    private int paidCost;
    /**
     * paid and paidCost go together: the cost is only refunded while paid is true and inWork is
     * set.
     */
    private boolean paid;
    /** Refunded matter the tank had no room for; it flows back in as room frees up. */
    private int owed;
    /** A copy of the program being worked on, so a tape swap/clear mid-job never credits the wrong item. */
    private ItemStack inWork = ItemStack.EMPTY;
    /**
     * crafted counts completed units and is saved; disassembled is not saved.
     */
    private int crafted;
    private boolean disassembled;

    // Client-only: what the terminal should show, fed by the update packet.
    private ItemStack clientProgram = ItemStack.EMPTY;
    private float clientProgress;
    private boolean clientWorking;
    /**
     * Render rotation that grows by 6 per client tick while working; prevSpin allows interpolation
     * between ticks.
     */
    private float spin;
    private float prevSpin;

    public Mrs4ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MRS4.get(), pos, state);
    }

    /** The program is the item recorded on the tape in the program slot. */
    public ItemStack program() {
        return MagneticTapeItem.recorded(slots.getStackInSlot(SLOT_PROGRAM));
    }

    /** Matter the replication draws per unit; -1 = no value, no replication. */
    public static int costFor(ItemStack program) {
        return MatterValues.costOf(program).orElse(-1);
    }

    public static int ticksFor(ItemStack program) {
        // A program with no matter value has 0 ticks; otherwise MatterValues turns the cost into a
        // duration.
        int cost = costFor(program);
        return cost < 0 ? 0 : MatterValues.ticksFor(cost);
    }

    /** Blacklisted items and items holding contents are never replicated. */
    public static boolean isReplicable(ItemStack program) {
        // An empty stack or one tagged in the blacklist is rejected outright; a container holding
        // any non-empty item, or a non-empty bundle, is rejected too, so stored items can't be
        // copied along with their holder.
        if (program.isEmpty() || program.is(ModTags.REPLICATOR_BLACKLIST)) return false;
        var container = program.get(DataComponents.CONTAINER);
        if (container != null && container.nonEmptyItems().iterator().hasNext()) return false;
        var bundle = program.get(DataComponents.BUNDLE_CONTENTS);
        return bundle == null || bundle.isEmpty();
    }

    // ---- Power ----

    /** Accumulates delivered power for this tick. */
    public void acceptPower(float watts) {
        // Negative input is clamped to zero, so no source can subtract power, and several
        // deliveries within one tick add up.
        receivedPower += Math.max(0f, watts);
    }

    private boolean isPowered() {
        // The threshold is rated power times the minimum fraction. For example, a rating of 1000
        // and a fraction of 0.25 needs at least 250 delivered during the previous tick.
        return lastPower >= Config.MRS4_RATED_POWER.get() * Config.MRS4_MIN_POWER_FRACTION.get();
    }

    // ---- Mode / control ----

    /** Switches the mode; stopping cancels and refunds the current unit. */
    public void setMode(int newMode) {
        // Re-selecting the current mode returns here, with no click, no cancel and no sync.
        if (newMode == mode) return;
        mode = newMode;
        // Only a switch to stop cancels; switching between single and continuous keeps the paid
        // unit and its progress.
        if (mode == MODE_STOP) cancelCurrent();
        level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(),
                SoundSource.BLOCKS, 0.6f, mode == MODE_STOP ? 0.6f : 1.0f);
        setChanged();
        syncToClient();
    }

    /** Cancel the in-progress unit and refund its matter; progress and the
     *  committed item reset. */
    private void cancelCurrent() {
        // Matter is only credited back when a unit was actually paid and committed. refundOwed
        // then pours what fits and leaves the rest owed.
        if (paid && !inWork.isEmpty()) owed += paidCost;
        refundOwed();
        paid = false;
        progress = 0f;
        inWork = ItemStack.EMPTY;
    }

    /** Pours owed matter back into the tank as far as it has room; the rest stays owed. */
    private void refundOwed() {
        // fill returns the amount accepted. For example, with 500 owed and room for 200, fill
        // returns 200 and 300 stays owed for later ticks.
        if (owed > 0) owed -= tank.fill(new FluidStack(ModFluids.LIQUID_MATTER.get(), owed), IFluidHandler.FluidAction.EXECUTE);
    }

    private boolean outputAccepts(ItemStack product) {
        ItemStack out = slots.getStackInSlot(SLOT_OUTPUT);
        // The product always has a count of 1, so one free place in a matching stack is enough.
        return out.isEmpty() || (ItemStack.isSameItemSameComponents(out, product)
                && out.getCount() < out.getMaxStackSize());
    }

    // ---- Server tick ----

    public void serverTick() {
        // Latches the power delivered since the previous serverTick and resets the accumulator for
        // the next tick.
        lastPower = receivedPower;
        receivedPower = 0f;
        // Owed matter is retried on every tick before the job runs, so refunds flow in as room
        // frees up.
        refundOwed();

        int before = status;
        boolean wasWorking = status == STATUS_WORKING;
        status = tick();
        boolean working = status == STATUS_WORKING;
        // Syncs when working starts or stops, when the status changes, and every 10 game ticks
        // while working, so the client progress bar keeps moving.
        if (working != wasWorking || before != status
                || (working && level.getGameTime() % 10 == 0)) syncToClient();
    }

    private int tick() {
        ItemStack program = program();

        // A tape swap/clear mid-job refunds the matter paid for the old product.
        if (!inWork.isEmpty() && !ItemStack.isSameItemSameComponents(inWork, program)) {
            cancelCurrent();
        }

        // The order of these checks decides which status is reported when several problems occur
        // at once.
        if (mode == MODE_STOP) return STATUS_STOPPED;
        if (program.isEmpty()) return STATUS_NO_PROGRAM;
        if (!isReplicable(program)) return STATUS_NOT_REPLICABLE;
        if (costFor(program) < 0) return STATUS_NO_VALUE; // no matter value known

        // The output can't take the product: stall, keeping any paid matter and progress.
        ItemStack product = program.copyWithCount(1);
        if (!outputAccepts(product)) return STATUS_OUTPUT_FULL;

        if (!isPowered()) return STATUS_NO_POWER; // stall: progress, committed matter & item persist

        // Matter is drawn only once per unit. Later ticks skip this block until completion or a
        // cancel clears paid.
        if (!paid) {
            // A unit is a whole or nothing: check the full dose before drawing.
            int cost = costFor(program);
            // Example: with a cost of 100 and 80 in the tank, the unit reports no matter and
            // nothing is drained.
            if (tank.getFluidAmount() < cost) return STATUS_NO_MATTER; // no partial counts
            tank.drain(cost, IFluidHandler.FluidAction.EXECUTE);
            paid = true;
            paidCost = cost;
            inWork = product.copy();
            progress = 0f;
        }
        // Speed is scaled by delivered power and capped at rated power. At half of rated power
        // each tick adds 0.5, so a 200-tick unit takes 400 ticks, and extra power gives no
        // speedup.
        progress += (float) Math.min(1.0, lastPower / Config.MRS4_RATED_POWER.get());
        if (progress >= ticksFor(program)) {
            ItemStack out = slots.getStackInSlot(SLOT_OUTPUT);
            // setStackInSlot fires the handler's change callback, but growing the stored stack in
            // place does not; the setChanged further down marks the entity dirty in both cases.
            if (out.isEmpty()) slots.setStackInSlot(SLOT_OUTPUT, product);
            else out.grow(1);
            crafted++;
            // The tape costs nothing — it persists however many units it runs.
            paid = false;
            progress = 0f;
            inWork = ItemStack.EMPTY;
            level.playSound(null, worldPosition, SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.BLOCKS, 0.7f, 1.4f);
            // In single mode the unit just made ends the run, and the status goes straight to
            // stopped.
            if (mode == MODE_SINGLE) {
                mode = MODE_STOP;
                setChanged();
                return STATUS_STOPPED;
            }
        }
        setChanged();
        return STATUS_WORKING;
    }

    // ---- Client tick ----

    public void clientTick() {
        MachineSoundSource.clientTick(this);
        prevSpin = spin;
        spin += clientWorking ? 6f : 0f;
    }

    public ItemStack getClientProgram() {
        return clientProgram;
    }

    public boolean isClientWorking() {
        return clientWorking;
    }

    public float getClientProgress() {
        return clientProgress;
    }

    public float getSpin(float partialTick) {
        // Linear blend of the last two spin values by the partial tick, for smooth rotation
        // between client ticks.
        return prevSpin + (spin - prevSpin) * partialTick;
    }

    // ---- Sync ----

    private void syncToClient() {
        // Only the server sends block updates; with no level or on the client this does nothing.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean isSoundActive() {
        return clientWorking;
    }

    @Override
    public SoundEvent workSound() {
        return ModSounds.MRS4_LOOP.get();
    }

    /**
     * The Sync flag marks this reduced tag, so loadAdditional fills only client fields from it.
     * Progress is sent as a fraction; for example, 50 of 200 ticks is sent as 0.25.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Only what the block entity renderer shows.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Sync", true);
        ItemStack program = program();
        if (!program.isEmpty()) tag.put("Program", program.save(registries));
        tag.putBoolean("Working", status == STATUS_WORKING);
        tag.putFloat("Progress", !program.isEmpty() && ticksFor(program) > 0 ? progress / ticksFor(program) : 0f);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---- Capability views ----

    public IFluidHandler getInlet() {
        return inletView;
    }

    public IItemHandler getOutput() {
        return outputView;
    }

    /**
     * Unlike getOutput, this exposes both slots, including the program slot.
     */
    public ItemStackHandler getSlots() {
        return slots;
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    public void markDisassembled() {
        this.disassembled = true;
    }

    /** Eject slotted items and refund the committed unit's matter to the tank. */
    public void dropContents() {
        // Without a level there is nowhere to drop items, so nothing is cancelled or dropped.
        if (level == null) return;
        cancelCurrent(); // the in-progress unit comes back as matter, not the item
        // Each slot is dropped one block above the controller's centre and then emptied, so its
        // items can't be dropped twice.
        for (int i = 0; i < slots.getSlots(); i++) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                    worldPosition.getZ() + 0.5, slots.getStackInSlot(i));
            slots.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    // ---- Menu ----

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.mrs4.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu receives the live ContainerData, which recomputes every value from entity state
        // on each get.
        return new Mrs4Menu(id, inventory, this, data);
    }

    /**
     * Values are capped at 32767, the largest a short can hold. Power values are in tens of watts;
     * for example, 1500 delivered shows as 150.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            ItemStack program = program();
            return switch (i) {
                case D_PROGRESS -> (int) progress;
                case D_TOTAL -> program.isEmpty() ? 0 : ticksFor(program);
                case D_MATTER -> Math.min(32767, tank.getFluidAmount());
                case D_CAPACITY -> Math.min(32767, tank.getCapacity());
                // A program with no value has a cost of -1, which is clamped here to 0.
                case D_COST -> program.isEmpty() ? 0 : Math.max(0, Math.min(32767, costFor(program)));
                case D_MODE -> mode;
                case D_STATUS -> status;
                case D_CRAFTED -> Math.min(32767, crafted);
                case D_POWER -> (int) Math.min(32767f, lastPower / 10f);
                case D_RATED -> (int) Math.min(32767.0, Config.MRS4_RATED_POWER.get() / 10.0);
                default -> 0;
            };
        }

        // Client writes are ignored; mode changes go through setMode.
        @Override
        public void set(int i, int value) {
        }

        @Override
        public int getCount() {
            return D_COUNT;
        }
    };

    // ---- NBT ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // lastPower, status, disassembled and the client fields are not saved, so status reads
        // stopped after loading until the next server tick.
        super.saveAdditional(tag, registries);
        tag.put("Slots", slots.serializeNBT(registries));
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
        tag.putInt("Mode", mode);
        tag.putFloat("Progress", progress);
        tag.putBoolean("Paid", paid);
        tag.putInt("PaidCost", paidCost);
        tag.putInt("Owed", owed);
        // InWork is only written when an item is committed, and loading treats its absence as
        // empty.
        if (!inWork.isEmpty()) tag.put("InWork", inWork.save(registries));
        tag.putInt("Crafted", crafted);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The reduced update tag carries none of the full state, so returning here keeps it from
        // going through the full-state loading below.
        if (tag.getBoolean("Sync")) {
            clientProgram = tag.contains("Program")
                    ? ItemStack.parseOptional(registries, tag.getCompound("Program"))
                    : ItemStack.EMPTY;
            clientWorking = tag.getBoolean("Working");
            clientProgress = tag.getFloat("Progress");
            return;
        }
        slots.deserializeNBT(registries, tag.getCompound("Slots"));
        tank.readFromNBT(registries, tag.getCompound("Tank"));
        mode = tag.getInt("Mode");
        progress = tag.getFloat("Progress");
        paid = tag.getBoolean("Paid");
        paidCost = tag.getInt("PaidCost");
        owed = tag.getInt("Owed");
        inWork = tag.contains("InWork") ? ItemStack.parseOptional(registries, tag.getCompound("InWork")) : ItemStack.EMPTY;
        crafted = tag.getInt("Crafted");
    }

    /** Fluid inlet: accepts liquid matter, nothing ever leaves. */
    private record FillOnlyTank(FluidTank tank) implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public @NotNull FluidStack getFluidInTank(int t) {
            // There is only one tank, so the index is ignored.
            return tank.getFluid();
        }

        @Override
        public int getTankCapacity(int t) {
            return tank.getCapacity();
        }

        @Override
        public boolean isFluidValid(int t, @NotNull FluidStack stack) {
            return tank.isFluidValid(stack);
        }

        @Override
        public int fill(@NotNull FluidStack resource, @NotNull FluidAction action) {
            return tank.fill(resource, action);
        }

        @Override
        public @NotNull FluidStack drain(@NotNull FluidStack resource, @NotNull FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public @NotNull FluidStack drain(int maxDrain, @NotNull FluidAction action) {
            return FluidStack.EMPTY;
        }
    }

    /** Output hatch: extract-only view of the output slot. */
    private class OutputOnly implements IItemHandler {
        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return slots.getStackInSlot(SLOT_OUTPUT);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            // The slot argument is ignored; every request goes to the output slot.
            return slots.extractItem(SLOT_OUTPUT, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }
    }
}
