package org.garnovia.content.crusher;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.Config;
import org.garnovia.content.sound.MachineSoundSource;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.garnovia.registry.ModTags;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controller block entity of the crusher multiblock.
 *
 * <p>Performs grinding work, exposes item capabilities, consumes power published by a power port, plays
 * processing sounds, and provides BER-friendly synchronized rotation state.</p>
 */
public class CrusherBlockEntity extends BlockEntity implements MachineSoundSource {
    /**
     * Most items moved out of one output slot per push.
     */
    private static final int PUSH_AMOUNT = 16;

    /** Input slot: only accepts crushable items. */
    private final ItemStackHandler input = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return isCrushable(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    /** Main exposed output: scrap. */
    private final ItemStackHandler mainOutput = outputHandler();
    /** Auxiliary exposed output: slag. */
    private final ItemStackHandler extraOutput = outputHandler();

    /**
     * Automation may only insert into the input and only extract from the outputs. Internal code
     * uses the raw handlers.
     */
    private final IItemHandler inputView = new InsertOnlyHandler(input);
    private final IItemHandler mainOutputView = new ExtractOnlyHandler(mainOutput);
    private final IItemHandler extraOutputView = new ExtractOnlyHandler(extraOutput);

    /** Accumulated work progress for one item, in ticks. */
    private float progress;
    /** Synchronized rotation state used by the BER. */
    private boolean running;
    /** Set once the structure has been disassembled. */
    private boolean disassembled;
    /** Slag roll for the current item, kept until its result has been stored. */
    @Nullable
    private Boolean pendingSlag = null;
    /** Power received since the previous controller tick. */
    private float receivedPower;
    /** Actual power received during the previous controller tick. */
    private float lastPower;

    public CrusherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUSHER.get(), pos, state);
    }

    private ItemStackHandler outputHandler() {
        return new ItemStackHandler(4) {
            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
            }
        };
    }

    public IItemHandler getInputHandler() {
        return inputView;
    }

    public IItemHandler getMainOutputHandler() {
        return mainOutputView;
    }

    public IItemHandler getExtraOutputHandler() {
        return extraOutputView;
    }

    /** Receives power from the power port during the current controller tick. */
    public void acceptPower(float watts) {
        // Negative input is ignored, so power can only add up.
        receivedPower += Math.max(0.0f, watts);
    }

    /** Returns the actual power received during the previous tick. */
    public float getLastPower() {
        return lastPower;
    }

    /**
     * Runs once per controller tick.
     *
     * <p>Every five ticks, pulls loose items from the top zone; every four ticks, outputs. The main input
     * accepts all crushable items. Processing starts after a valid item is present and power reaches the
     * minimum work threshold. One item requires a fixed grinding cycle, with overload acceleration up to
     * the configured limit.</p>
     */
    public void serverTick() {
        setRunning(work());
    }

    private boolean work() {
        // Power is used once per tick and reset, so unused power never carries into the next tick.
        // lastPower shows what arrived even on ticks that do no work.
        float received = receivedPower;
        receivedPower = 0.0f;
        lastPower = received;

        if (level.getGameTime() % 5 == 0) {
            pullDroppedItems();
        }
        if (level.getGameTime() % 4 == 0) {
            Direction facing = getBlockState().getValue(CrusherBlock.FACING);
            // Scrap goes to the block at offset (2,0,0) and slag to (0,0,0), both entered through
            // the face opposite the controller facing.
            pushInto(mainOutput, CrusherStructure.toWorld(worldPosition, facing, 2, 0, 0), facing.getOpposite());
            pushInto(extraOutput, CrusherStructure.toWorld(worldPosition, facing, 0, 0, 0), facing.getOpposite());
        }

        ItemStack current = input.getStackInSlot(0);
        // An empty slot clears both the progress and the pending slag roll.
        if (current.isEmpty()) {
            this.progress = 0;
            this.pendingSlag = null;
            return false;
        }
        // Progress resets but the slag roll is kept.
        if (!isCrushable(current)) {
            this.progress = 0;
            return false;
        }
        float rated = Config.RATED_POWER.get().floatValue();
        // Below the threshold, progress holds and does not reset. With rated 100 and fraction
        // 0.25, at least 25 is needed.
        if (received < rated * Config.MIN_POWER_FRACTION.get().floatValue()) {
            return false;
        }

        int processingTime = Config.TICKS_PER_ITEM.get();
        // Each tick adds received/rated, capped at MAX_OVERDRIVE. With rated 100, 150 received and
        // a cap of 2, progress gains 1.5 per tick, so 200 ticks of work take 134 ticks.
        progress += Math.min(received / rated, Config.MAX_OVERDRIVE.get().floatValue());

        if (this.progress < processingTime) {
            return true;
        }

        boolean crushed = crush(current);
        if (crushed) {
            // The input item is used up only after its product has been stored.
            this.input.extractItem(0, 1, false);
            this.progress = 0;
        } else {
            // The output zone may be temporarily full. Keep one completed work cycle
            // buffered instead of destroying it each time the crushed item result fails.
            this.progress = processingTime;
        }
        setChanged();
        // A blocked output reports not running, even though progress stays full.
        return crushed;
    }

    private void setRunning(boolean working) {
        // A client update is sent only when the state changes, not every tick.
        if (running == working) {
            return;
        }
        running = working;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    public void clientTick() {
        MachineSoundSource.clientTick(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Marks this as a sync tag so loadAdditional can tell it apart from a full save.
        tag.putBoolean("Sync", true);
        tag.putBoolean("Running", running);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Whether the item can be ground: not blacklisted, and either a block item or tagged as slag-free. */
    public static boolean isCrushable(ItemStack stack) {
        // The blacklist wins over the no-slag tag and block items.
        if (stack.isEmpty() || stack.is(ModTags.CRUSHER_BLACKLIST)) {
            return false;
        }
        return stack.is(ModTags.CRUSHER_NO_SLAG) || stack.getItem() instanceof BlockItem;
    }

    private boolean crush(ItemStack input) {
        // Rolled once per item and kept across failed inserts, so retrying cannot reroll into the
        // other output.
        if (pendingSlag == null) {
            pendingSlag = !input.is(ModTags.CRUSHER_NO_SLAG)
                    && level.random.nextFloat() < (input.is(ModTags.CRUSHER_CHEAP) ? Config.CHEAP_SLAG_CHANCE : Config.SLAG_CHANCE).get().floatValue();
        }
        boolean slag = pendingSlag;
        ItemStackHandler output = slag ? extraOutput : mainOutput;
        ItemStack product = new ItemStack(slag ? ModItems.SLAG.get() : ModItems.SCRAP.get());
        // Simulated first so a full output is left untouched.
        if (!ItemHandlerHelper.insertItemStacked(output, product, true).isEmpty()) {
            return false;
        }
        ItemHandlerHelper.insertItemStacked(output, product, false);
        pendingSlag = null;
        return true;
    }

    /** Automatically absorbs loose `ItemEntity` instances above the opening. */
    private void pullDroppedItems() {
        // Only living item entities inside the single block space above the controller are
        // collected.
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class,
                new AABB(worldPosition.above()), Entity::isAlive)) {
            ItemStack stack = entity.getItem();
            // A copy is inserted so the entity's own stack is never shared with the handler.
            ItemStack remainder = input.insertItem(0, stack.copy(), false);
            // Nothing was accepted, so the entity is left as it is.
            if (remainder.getCount() == stack.getCount()) {
                continue;
            }
            if (remainder.isEmpty()) {
                entity.discard();
            } else {
                entity.setItem(remainder);
            }
        }
    }

    private void pushInto(ItemStackHandler output, BlockPos pos, Direction face) {
        IItemHandler target = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, face);
        if (target == null) {
            return;
        }
        for (int slot = 0; slot < output.getSlots(); slot++) {
            // Simulated so only the amount the target accepted is really taken out. At most one
            // slot moves per push.
            ItemStack extracted = output.extractItem(slot, PUSH_AMOUNT, true);
            if (extracted.isEmpty()) {
                continue;
            }
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(target, extracted, false);
            int moved = extracted.getCount() - remainder.getCount();
            if (moved > 0) {
                output.extractItem(slot, moved, false);
                return;
            }
        }
    }

    public boolean isDisassembled() {
        return disassembled;
    }

    public void markDisassembled() {
        disassembled = true;
    }

    /** Drops the contents of all inventory handlers. Called when the multiblock is disassembled. */
    public void dropContents() {
        // The level is null before the block entity is placed.
        if (level == null) {
            return;
        }
        for (ItemStackHandler handler : List.of(input, mainOutput, extraOutput)) {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5, handler.getStackInSlot(slot));
            }
        }
    }

    @Override
    public boolean isSoundActive() {
        return running;
    }

    @Override
    public SoundEvent workSound() {
        return ModSounds.CRUSHER_LOOP.get();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Input", input.serializeNBT(registries));
        tag.put("MainOutput", mainOutput.serializeNBT(registries));
        tag.put("ExtraOutput", extraOutput.serializeNBT(registries));
        tag.putFloat("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Sync tags carry only Running. Returning here keeps the client's inventories from being
        // overwritten with empty compounds.
        if (tag.getBoolean("Sync")) {
            running = tag.getBoolean("Running");
            return;
        }
        input.deserializeNBT(registries, tag.getCompound("Input"));
        mainOutput.deserializeNBT(registries, tag.getCompound("MainOutput"));
        extraOutput.deserializeNBT(registries, tag.getCompound("ExtraOutput"));
        progress = tag.getFloat("Progress");
    }

    /** Proxy that allows only insertion and never extraction. */
    private record InsertOnlyHandler(IItemHandler inner) implements IItemHandler {
        @Override public int getSlots() { return inner.getSlots(); }
        @Override @NotNull public ItemStack getStackInSlot(int slot) { return inner.getStackInSlot(slot); }
        @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return inner.insertItem(slot, stack, simulate);
        }
        @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Extraction always yields nothing.
            return ItemStack.EMPTY;
        }
        @Override public int getSlotLimit(int slot) { return inner.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return inner.isItemValid(slot, stack);
        }
    }

    /** Proxy that allows only extraction and never insertion. */
    private record ExtractOnlyHandler(IItemHandler inner) implements IItemHandler {
        @Override public int getSlots() { return inner.getSlots(); }
        @Override @NotNull public ItemStack getStackInSlot(int slot) { return inner.getStackInSlot(slot); }
        @Override @NotNull public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            // The whole stack is returned, which rejects every insertion.
            return stack;
        }
        @Override @NotNull public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return inner.extractItem(slot, amount, simulate);
        }
        @Override public int getSlotLimit(int slot) { return inner.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) { return false; }
    }
}
