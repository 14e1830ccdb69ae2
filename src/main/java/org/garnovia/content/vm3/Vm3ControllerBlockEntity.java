/*
 * Keeps a VM-3 controller's two-slot inventory and recording progress on the server. Other code
 * feeds power through acceptPower, and serverTick then moves that sum into lastPower, which both
 * gates and paces progress. Once progress passes RECORD_TICKS, one item from the object slot is
 * written onto a copy of the blank tape, and the copy replaces the tape. The menu reads progress,
 * power and the finished countdown through the ContainerData view. Only the running flag goes to
 * clients in the update tag, where it drives the looping work sound.
 */
package org.garnovia.content.vm3;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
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
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.content.sound.MachineSoundSource;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModSounds;
import org.jetbrains.annotations.NotNull;

/** Serverseitiger Zustand der VM-3 mit einem Slot für das Objekt und einem für das Band. */
public class Vm3ControllerBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource {

    public static final int SLOT_OBJECT = 0;
    public static final int SLOT_TAPE = 1;

    /**
     * Progress starts at 1 and gains at most 1 per tick, so at rated power it passes 100 after 100
     * ticks; at half power it gains 0.5 per tick and takes 200.
     */
    public static final int RECORD_TICKS = 100;

    /**
     * Countdown set when a recording finishes and lowered once per tick; the menu treats the
     * machine as just finished while it is above zero.
     */
    private static final int DONE_TICKS = 60;

    private final ItemStackHandler slots = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only the tape slot is restricted: it accepts blank tapes only, one at a time.
            return slot != SLOT_TAPE || MagneticTapeItem.isBlank(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_TAPE ? 1 : 64;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty so slot changes are saved with the chunk.
            setChanged();
        }
    };

    /**
     * Last running value sent to clients; setRunning compares against it so an update goes out
     * only on a change.
     */
    private boolean running;
    /**
     * Zero means idle; any positive value is an active recording counting up from 1.
     */
    private float progress;

    /** Im laufenden Tick angenommene Leistung; lastPower hält den Wert des vorigen Ticks. */
    private float receivedPower;
    private float lastPower;

    private int doneTicks;

    private boolean disassembled;

    /**
     * Container data reaches clients as 16-bit values, so power is sent in tens of watts and
     * clamped to Short.MAX_VALUE; 2345 W goes out as 234 and the menu shows 2340.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            return switch (i) {
                case 0 -> (int) progress;
                case 1 -> doneTicks;
                case 2 -> (int) Math.min(Short.MAX_VALUE, lastPower / 10f);
                case 3 -> (int) Math.min(Short.MAX_VALUE, Config.VM3_RATED_POWER.get() / 10.0);
                case 4 -> isPowered() ? 1 : 0;
                default -> 0;
            };
        }

        // Writes are ignored; every value is derived from the block entity's fields on each read.
        @Override
        public void set(int i, int value) {
        }

        @Override
        public int getCount() {
            return 5;
        }
    };

    public Vm3ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VM3.get(), pos, state);
    }

    public ItemStackHandler getSlots() {
        return slots;
    }

    /**
     * Negative inputs count as zero, and several sources within one tick add up.
     */
    public void acceptPower(float watts) {
        receivedPower += Math.max(0, watts);
    }

    /**
     * Uses the previous tick's total: with a rated power of 1000 and a minimum fraction of 0.5, at
     * least 500 is needed.
     */
    public boolean isPowered() {
        return lastPower >= Config.VM3_RATED_POWER.get() * Config.VM3_MIN_POWER_FRACTION.get();
    }

    /** Ob eine Aufnahme starten kann: nichts läuft, ein Objekt liegt ein und das Band ist leer. */
    public boolean canRecord() {
        return progress == 0 && !slots.getStackInSlot(SLOT_OBJECT).isEmpty()
                && MagneticTapeItem.isBlank(slots.getStackInSlot(SLOT_TAPE));
    }

    public void startRecording() {
        // Repeats the check the menu made, so a stale button press changes nothing.
        if (!canRecord()) return;

        // Setting progress to 1 rather than 0 is what marks the machine as busy for work and
        // canRecord.
        progress = 1;
        doneTicks = 0;
        level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 0.6f, 0.8f);
        setChanged();
    }

    public void serverTick() {
        // work runs first so the running flag reflects this tick's progress and power.
        work();
        setRunning(progress > 0 && isPowered());
    }

    private void work() {
        // Power gathered since the previous tick becomes this tick's value, and the accumulator
        // restarts from zero.
        lastPower = receivedPower;
        receivedPower = 0;

        // The finished countdown keeps running down even when no recording is active.
        if (doneTicks > 0) {
            doneTicks--;
        }

        if (progress == 0) {
            return;
        }

        ItemStack object = slots.getStackInSlot(SLOT_OBJECT);
        ItemStack tape = slots.getStackInSlot(SLOT_TAPE);

        // If the object is taken out or the tape is swapped for a non-blank one, the recording is
        // dropped and progress goes back to zero.
        if (object.isEmpty() || !MagneticTapeItem.isBlank(tape)) {
            progress = 0;
            setChanged();
            return;
        }

        // Ohne Strom geht das Band nicht ran.
        if (!isPowered()) {
            // Progress is kept, so the recording resumes once power returns.
            return;
        }

        int prevSecond = (int) progress;
        // Speed scales with the power ratio, capped at 1: 750 W against a rated 1000 W adds 0.75
        // per tick.
        progress += (float) Math.min(1.0, lastPower / Config.VM3_RATED_POWER.get());

        // Plays a short tick each time the whole part of progress crosses a multiple of 20, for
        // example from 19.6 to 20.1.
        if ((int) progress / 20 != prevSecond / 20) {
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.BLOCKS, 0.25f, 1.6f);
        }

        if (progress > RECORD_TICKS) {
            // The recording is written into a copy, which then replaces the blank tape in its
            // slot; only a single item of the object stack is stored on it.
            ItemStack recorded = tape.copy();
            MagneticTapeItem.record(recorded, object.copyWithCount(1));

            // Removes the recorded item; a stack of one becomes empty.
            object.shrink(1);
            slots.setStackInSlot(SLOT_OBJECT, object);
            slots.setStackInSlot(SLOT_TAPE, recorded);

            // Back to idle, and the finished countdown starts.
            progress = 0;
            doneTicks = DONE_TICKS;
            level.playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.8f, 1.2f);
        }

        setChanged();
    }

    private void setRunning(boolean value) {
        if (running == value) return;
        running = value;
        // Sends the update tag to clients only when the flag flips, not on every tick.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public void clientTick() {
        MachineSoundSource.clientTick(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Holds only the Sync marker and the running flag; loadAdditional uses the marker to tell
        // this apart from saved data.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("Sync", true);
        tag.putBoolean("Running", running);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    public void markDisassembled() {
        disassembled = true;
    }

    /**
     * Drops each slot at the controller's horizontal center one block up, then empties the slot so
     * the same items cannot be dropped twice.
     */
    public void dropContents() {
        if (level == null) return;

        for (int i = 0; i < slots.getSlots(); i++) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, slots.getStackInSlot(i));
            slots.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.vm3.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new Vm3Menu(id, inventory, this, data);
    }

    @Override
    public boolean isSoundActive() {
        return running;
    }

    @Override
    public SoundEvent workSound() {
        return ModSounds.VM3_LOOP.get();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Slots", slots.serializeNBT(registries));
        tag.putFloat("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // A client update carries no slots, so the inventory and progress stay as they are.
        if (tag.getBoolean("Sync")) {
            running = tag.getBoolean("Running");
            return;
        }

        slots.deserializeNBT(registries, tag.getCompound("Slots"));
        progress = tag.getFloat("Progress");
    }
}
