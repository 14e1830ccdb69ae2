/*
 * Runs the controller of a multiblock that turns a DNA vial's species into that mob's loot and
 * experience. Power arrives through acceptPower and serverTick moves it into lastPower before
 * tick() decides a status; while working, progress advances by the power fraction until it reaches
 * ticksFor the species, then harvest rolls the mob's loot table into a pending list that
 * flushPending pours into the nine output slots. Server fields are saved in saveAdditional, while
 * getUpdateTag sends a small marked summary that loadAdditional stores in the client fields, which
 * drive the fan animation and work sound in clientTick.
 */
package org.garnovia.content.bm12;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.item.DnaVialItem;
import org.garnovia.content.sound.MachineSoundSource;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Bm12ControllerBlockEntity extends BlockEntity implements MenuProvider, MachineSoundSource {

    public static final int OUTPUT_SLOTS = 9;

    /**
     * Values tick() returns; the menu reads the current one through D_STATUS.
     */
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_NO_DNA = 2;
    public static final int STATUS_INVALID = 3;
    public static final int STATUS_OUTPUT_FULL = 4;
    public static final int STATUS_NO_POWER = 5;

    /**
     * Indices into the menu's ContainerData; D_COUNT is how many there are.
     */
    public static final int D_PROGRESS = 0;
    public static final int D_TOTAL = 1;
    public static final int D_RUNNING = 2;
    public static final int D_STATUS = 3;
    public static final int D_CYCLES = 4;
    public static final int D_POWER = 5;
    public static final int D_RATED = 6;
    public static final int D_COUNT = 7;

    /**
     * Holds one DNA vial; changes are pushed to clients because the update tag carries the
     * species.
     */
    private final ItemStackHandler genome = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.is(ModItems.DNA_VIAL.get());
        }
        @Override public int getSlotLimit(int slot) {
            return 1;
        }
        @Override protected void onContentsChanged(int slot) {
            setChanged();
            syncToClient();
        }
    };

    /**
     * Only marks the block entity dirty; clients get no update when output changes.
     */
    private final ItemStackHandler output = new ItemStackHandler(OUTPUT_SLOTS) {
        @Override protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Exposed through getOutput: it forwards reads and extraction to output but refuses every
     * insert, so outside handlers can only take items out.
     */
    private final IItemHandler outputView = new ExtractOnly(output);

    private boolean running;
    private int status = STATUS_STOPPED;
    /**
     * Ticks of work done, fractional because a tick at partial power adds less than one.
     */
    private float progress;
    /**
     * Accumulates acceptPower calls; serverTick copies it to lastPower and zeroes it, so lastPower
     * is the power received over the previous interval.
     */
    private float receivedPower;
    private float lastPower;
    /**
     * Registry id of the species the current progress belongs to; null when no cycle is under way.
     */
    @Nullable private ResourceLocation inWork;
    /**
     * Non-empty drops that did not fit in output yet; while any remain, no new cycle starts.
     */
    private final List<ItemStack> pending = new ArrayList<>();
    private int cycles;
    private boolean disassembled;

    /**
     * Filled only from the update tag in loadAdditional.
     */
    @Nullable private ResourceLocation clientSpecies;
    private boolean clientWorking;
    private float clientProgress;

    /**
     * Client-side animation state: fanSpeed in degrees per tick, fanAngle and prevFanAngle for
     * interpolation between ticks.
     */
    private float fanSpeed;
    private float fanAngle;
    private float prevFanAngle;

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            Optional<EntityType<?>> species = species();
            return switch (index) {
                case D_PROGRESS -> (int) progress;
                case D_TOTAL -> species.map(Bm12ControllerBlockEntity::ticksFor).orElse(0);
                case D_RUNNING -> running ? 1 : 0;
                case D_STATUS -> status;
                // Every value is capped at Short.MAX_VALUE; power figures are divided by 10 first,
                // so 1500 watts shows as 150.
                case D_CYCLES -> Math.min(Short.MAX_VALUE, cycles);
                case D_POWER -> (int) Math.min(Short.MAX_VALUE, lastPower / 10);
                case D_RATED -> (int) Math.min(Short.MAX_VALUE, Config.BM12_RATED_POWER.get() / 10);
                default -> 0;
            };
        }
        // Writes are ignored; the menu can only read these values.
        @Override
        public void set(int index, int value) {
        }
        @Override
        public int getCount() {
            return D_COUNT;
        }
    };

    public Bm12ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BM12.get(), pos, state);
    }

    public Optional<EntityType<?>> species() {
        return DnaVialItem.species(genome.getStackInSlot(0));
    }

    /**
     * Base max health from the type's default attributes, or 20 when the type has no supplier or
     * no MAX_HEALTH entry.
     */
    private static double maxHealth(EntityType<?> type) {
        if (!DefaultAttributes.hasSupplier(type)) {
            return 20;
        }
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        return supplier.hasAttribute(Attributes.MAX_HEALTH) ? supplier.getBaseValue(Attributes.MAX_HEALTH) : 20;
    }

    public static int ticksFor(EntityType<?> type) {
        // Cycle length grows linearly with health: with a base of 200 and 10 ticks per health, a
        // 20-health mob needs 200 + 20*10 = 400 ticks, rounded to the nearest tick.
        return (int) Math.round(Config.BM12_BASE_TICKS.get() + maxHealth(type) * Config.BM12_TICKS_PER_HEALTH.get());
    }

    public void acceptPower(float watts) {
        // Negative input is clamped to zero so it can never cancel power from other sources.
        receivedPower += Math.max(0, watts);
    }

    private boolean isPowered() {
        // Compares the previous interval's power with the configured fraction of rated power, e.g.
        // rated 1000 and fraction 0.5 need at least 500.
        return lastPower >= Config.BM12_RATED_POWER.get() * Config.BM12_MIN_POWER_FRACTION.get();
    }

    public void setRunning(boolean value) {
        // Returning early on no change skips the click sound and the sync; turning off discards
        // any partial cycle.
        if (value == running) {
            return;
        }
        running = value;
        if (!running) {
            cancelCurrent();
        }
        // Pitch is 1 when switching on and 0.6 when switching off.
        level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 0.6f, running ? 1f : 0.6f);
        setChanged();
        syncToClient();
    }

    private void cancelCurrent() {
        progress = 0;
        inWork = null;
    }

    public void serverTick() {
        // The swap must come before tick() so isPowered and the progress step see the power
        // delivered since the last call.
        lastPower = receivedPower;
        receivedPower = 0;

        int before = status;
        status = tick();
        // Clients are updated when the status changes, and every 10 game ticks while working so
        // the progress display keeps moving.
        if (before != status || (status == STATUS_WORKING && level.getGameTime() % 10 == 0)) {
            syncToClient();
        }
    }

    private int tick() {
        Optional<EntityType<?>> species = species();
        ResourceLocation id = species.map(BuiltInRegistries.ENTITY_TYPE::getKey).orElse(null);
        // Runs before the running check, so swapping the vial resets a paused cycle too; an
        // emptied slot gives a null id and also cancels.
        if (inWork != null && !inWork.equals(id)) {
            // the genome changed mid-cycle; drop the progress made on the old species
            cancelCurrent();
        }

        if (!running) {
            return STATUS_STOPPED;
        }
        if (species.isEmpty()) {
            return STATUS_NO_DNA;
        }
        EntityType<?> type = species.get();
        if (!DnaVialItem.isSampleable(type)) {
            return STATUS_INVALID;
        }
        // Leftover drops are retried each tick and block new work until they all fit; checked
        // before power, so a full output is reported even when unpowered.
        if (!flushPending()) {
            return STATUS_OUTPUT_FULL;
        }
        if (!isPowered()) {
            return STATUS_NO_POWER;
        }

        // Binds the new cycle to the current species so the check at the top can detect a later
        // vial change.
        if (inWork == null) {
            inWork = id;
            progress = 0;
        }
        // Each tick adds the power fraction capped at 1, so at half the rated power a 400-tick
        // species takes 800 ticks; surplus power gives no speed-up.
        progress += (float) Math.min(1.0, lastPower / Config.BM12_RATED_POWER.get());
        // On completion the cycle counter rises even if harvest produced nothing, and the next
        // cycle starts from zero.
        if (progress >= ticksFor(type)) {
            harvest(type);
            cycles++;
            progress = 0;
            inWork = null;
        }
        setChanged();
        return STATUS_WORKING;
    }

    private void harvest(EntityType<?> type) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        // Types that do not create a LivingEntity end the cycle with no drops or experience.
        Entity entity = type.create(server);
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        // Drops, experience and sound are placed at the layout's output cell, rotated to the
        // controller's FACING.
        BlockPos out = Bm12Layout.toWorld(worldPosition, getBlockState().getValue(Bm12ControllerBlock.FACING),
                Bm12Layout.OUTPUT_X, Bm12Layout.OUTPUT_Y, Bm12Layout.OUTPUT_Z);
        Vec3 at = Vec3.atCenterOf(out);
        living.moveTo(at.x, at.y, at.z);

        LootTable table = server.getServer().reloadableRegistries().getLootTable(living.getLootTable());
        // The roll uses the entity loot context with the created mob as this-entity, its position
        // as origin and a generic damage source; no killer or player is given.
        LootParams params = new LootParams.Builder(server)
                .withParameter(LootContextParams.THIS_ENTITY, living)
                .withParameter(LootContextParams.ORIGIN, at)
                .withParameter(LootContextParams.DAMAGE_SOURCE, server.damageSources().generic())
                .create(LootContextParamSets.ENTITY);
        for (ItemStack drop : table.getRandomItems(params)) {
            if (!drop.isEmpty()) {
                pending.add(drop);
            }
        }

        // The experience reward is computed with no killer.
        int xp = living.getExperienceReward(server, null);

        // the clone was only needed to roll its loot and experience
        living.discard();

        flushPending();
        if (xp > 0) {
            ExperienceOrb.award(server, at, xp);
        }
        level.playSound(null, out, SoundEvents.HONEY_BLOCK_SLIDE, SoundSource.BLOCKS, 0.8f, 0.7f);
    }

    private boolean flushPending() {
        // insertItemStacked merges into matching stacks before empty slots; a fully placed stack
        // is removed and i-- keeps the index on the element that shifted down, while a partial fit
        // keeps the remainder; returns true only when nothing is left.
        for (int i = 0; i < pending.size(); i++) {
            ItemStack rest = ItemHandlerHelper.insertItemStacked(output, pending.get(i), false);
            if (rest.isEmpty()) {
                pending.remove(i--);
            } else {
                pending.set(i, rest);
            }
        }
        return pending.isEmpty();
    }

    public void clientTick() {
        MachineSoundSource.clientTick(this);

        // Speed eases 5% of the gap toward 18 degrees per tick while working and toward 0
        // otherwise, snapping to 0 once below 0.01 so the fan fully stops.
        float target = clientWorking ? 18 : 0;
        fanSpeed += (target - fanSpeed) * 0.05f;
        if (Math.abs(fanSpeed) < 0.01f) {
            fanSpeed = 0;
        }
        prevFanAngle = fanAngle;
        fanAngle = (fanAngle + fanSpeed) % 360;
        // When the angle wraps, e.g. from 350 to 8, prevFanAngle becomes -10 so interpolation
        // keeps turning forward instead of spinning back.
        if (fanAngle < prevFanAngle) {
            prevFanAngle -= 360;
        }
    }

    public float getFanAngle(float partialTick) {
        // Linear interpolation between the last two tick angles by the render partial tick.
        return prevFanAngle + (fanAngle - prevFanAngle) * partialTick;
    }

    @Nullable
    public ResourceLocation getClientSpecies() {
        return clientSpecies;
    }

    public boolean isClientWorking() {
        return clientWorking;
    }

    public float getClientProgress() {
        return clientProgress;
    }

    private void syncToClient() {
        // Only the server sends updates; UPDATE_CLIENTS notifies clients watching this block.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean isSoundActive() {
        // The loop sound follows the synced working flag, not the server status.
        return clientWorking;
    }

    @Override
    public SoundEvent workSound() {
        return ModSounds.BM12_LOOP.get();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The Sync marker tells loadAdditional this is a client summary, not saved data.
        tag.putBoolean("Sync", true);
        species().ifPresent(t -> tag.putString("Species", BuiltInRegistries.ENTITY_TYPE.getKey(t).toString()));
        tag.putBoolean("Working", status == STATUS_WORKING);
        int total = species().map(Bm12ControllerBlockEntity::ticksFor).orElse(0);
        // Progress is sent as a 0..1 fraction, e.g. 100 of 400 ticks becomes 0.25; no species
        // gives 0.
        tag.putFloat("Progress", total <= 0 ? 0 : progress / total);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public IItemHandler getOutput() {
        return outputView;
    }

    public ItemStackHandler getGenome() {
        return genome;
    }

    public ItemStackHandler getOutputSlots() {
        return output;
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    public void markDisassembled() {
        disassembled = true;
    }

    /**
     * Gathers pending drops, the genome and all output slots into one list, clearing each source,
     * then drops everything one block above the controller; the partial cycle is cancelled first.
     */
    public void dropContents() {
        if (level == null) {
            return;
        }
        cancelCurrent();
        List<ItemStack> all = new ArrayList<>(pending);
        pending.clear();
        all.add(genome.getStackInSlot(0));
        genome.setStackInSlot(0, ItemStack.EMPTY);
        for (int i = 0; i < output.getSlots(); i++) {
            all.add(output.getStackInSlot(i));
            output.setStackInSlot(i, ItemStack.EMPTY);
        }
        for (ItemStack stack : all) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, stack);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.bm12.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new Bm12Menu(id, inventory, this, data);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Genome", genome.serializeNBT(registries));
        tag.put("Output", output.serializeNBT(registries));
        tag.putBoolean("Running", running);
        tag.putFloat("Progress", progress);
        // InWork is written only when a cycle is under way, so loadAdditional reads its absence as
        // null.
        if (inWork != null) {
            tag.putString("InWork", inWork.toString());
        }
        tag.putInt("Cycles", cycles);
        ListTag list = new ListTag();
        // Pending holds only non-empty stacks; each becomes one compound in the list.
        for (ItemStack stack : pending) {
            list.add(stack.save(registries));
        }
        tag.put("Pending", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A synced update tag fills only the client fields and returns, leaving genome, output and
        // progress untouched.
        if (tag.getBoolean("Sync")) {
            clientSpecies = tag.contains("Species") ? ResourceLocation.tryParse(tag.getString("Species")) : null;
            clientWorking = tag.getBoolean("Working");
            clientProgress = tag.getFloat("Progress");
            return;
        }
        genome.deserializeNBT(registries, tag.getCompound("Genome"));
        output.deserializeNBT(registries, tag.getCompound("Output"));
        running = tag.getBoolean("Running");
        progress = tag.getFloat("Progress");
        inWork = tag.contains("InWork") ? ResourceLocation.tryParse(tag.getString("InWork")) : null;
        cycles = tag.getInt("Cycles");
        pending.clear();
        for (Tag t : tag.getList("Pending", Tag.TAG_COMPOUND)) {
            // Entries that fail to parse are skipped instead of aborting the load.
            ItemStack.parse(registries, t).ifPresent(pending::add);
        }
    }

    /**
     * insertItem hands the whole stack back as the remainder and isItemValid is false, while
     * extraction reaches the wrapped handler.
     */
    private record ExtractOnly(ItemStackHandler inner) implements IItemHandler {

        @Override
        public int getSlots() {
            return inner.getSlots();
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            return inner.getStackInSlot(slot);
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            return inner.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return inner.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }
    }
}
