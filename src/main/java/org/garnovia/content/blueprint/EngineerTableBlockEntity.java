/*
 * Holds the Engineer Table's two-slot inventory, opens its menu, and turns one Blueprint Paper
 * into a Blueprint of a chosen machine. draw takes an index into MachinePlans.ALL and works on the
 * same handler that is saved under "Slots" and spilled by dropContents. Any change to the handler
 * marks the block entity dirty so it gets saved.
 */
package org.garnovia.content.blueprint;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModItems;
import org.jetbrains.annotations.NotNull;

/**
 * Engineer Table inventory: slot {@code 0} accepts Blueprint Paper, slot {@code 1} shows the
 * result. Drawing consumes one paper and fills slot 1 with a Blueprint of the chosen machine.
 */
public class EngineerTableBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_PAPER = 0;
    public static final int SLOT_BLUEPRINT = 1;

    private final ItemStackHandler slots = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Insertion through the handler accepts Blueprint Paper in slot 0 and nothing in slot
            // 1, so the result slot can be emptied but not filled by insertion.
            return slot == SLOT_PAPER && stack.is(ModItems.BLUEPRINT_PAPER.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty so the changed slots are written on the next save.
            setChanged();
        }
    };

    public EngineerTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENGINEER_TABLE.get(), pos, state);
    }

    public ItemStackHandler getSlots() {
        return slots;
    }

    /**
     * Draws the blueprint for machine {@code index} (an index into {@link MachinePlans#ALL}). Consumes one
     * paper and puts the blueprint into slot 1; only when slot 1 is empty and paper remains.
     *
     * @return {@code true} if a blueprint was produced
     */
    public boolean draw(int index) {
        // Out-of-range indexes are rejected before any item is touched.
        if (index < 0 || index >= MachinePlans.ALL.size()) return false;
        ItemStack paper = slots.getStackInSlot(SLOT_PAPER);
        // Example: with 5 papers and slot 1 empty, a call leaves 4 papers and a blueprint in slot
        // 1; a second call returns false until that blueprint is taken out.
        if (paper.isEmpty() || !slots.getStackInSlot(SLOT_BLUEPRINT).isEmpty()) return false;
        slots.extractItem(SLOT_PAPER, 1, false);
        ItemStack blueprint = new ItemStack(ModItems.BLUEPRINT.get());
        // The new blueprint starts with no anchor, facing north and layer -1, the defaults of
        // BlueprintData.of.
        blueprint.set(ModDataComponents.BLUEPRINT.get(), BlueprintData.of(MachinePlans.ALL.get(index).id()));
        slots.setStackInSlot(SLOT_BLUEPRINT, blueprint);
        // level can be null before the block entity is attached to a world, and then the sound is
        // skipped.
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.VILLAGER_WORK_CARTOGRAPHER, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return true;
    }

    /** Drops both slots when the workstation is broken. */
    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < slots.getSlots(); i++) {
            // Each stack drops centred on the cell horizontally and one block above it.
            Containers.dropItemStack(level, pos.getX() + 0.5d, pos.getY() + 1, pos.getZ() + 0.5d,
                    slots.getStackInSlot(i));
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.engineer_table.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new EngineerTableMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Slots", slots.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Reads the same "Slots" key that saveAdditional writes; renaming only one side would lose
        // stored items on load.
        slots.deserializeNBT(registries, tag.getCompound("Slots"));
    }
}
