package org.garnovia.content.research;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.garnovia.content.item.DnaVialItem;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModItems;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Backing store for the Research Table and the server-authoritative sequencing game.
 * Three inventory slots - raw DNA input, reagent input, and output - plus the
 * client-mirrored analysis state (species, genome mask, working input, feedback
 * history, result). The hidden genome is derived from the world seed and species id
 * and saved with the block, but not sent to the client; the player's growing
 * knowledge lives per-player in {@link GenomeDatabase}.
 */
public class ResearchTableBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_SAMPLE = 0;
    public static final int SLOT_REAGENT = 1;
    public static final int SLOT_OUTPUT = 2;

    /** Outcome codes of the last start or check, mirrored to the client. */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_AUTO = 3;
    public static final int RESULT_NEED_SAMPLE = 4;
    public static final int RESULT_NEED_REAGENT = 5;
    public static final int RESULT_OUTPUT_FULL = 6;
    public static final int RESULT_INCOMPLETE = 7;

    /**
     * Only the sample and reagent slots accept items through the handler. The output slot is
     * filled by output() via setStackInSlot.
     */
    private final ItemStackHandler slots = new ItemStackHandler(3) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_SAMPLE -> stack.is(ModItems.RAW_DNA_SAMPLE.get());
                case SLOT_REAGENT -> stack.is(ModItems.SEQUENCING_REAGENT.get());
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /** Live run state. {@code null} species means idle; the fields below are meaningless then. */
    @Nullable
    private ResourceLocation species;
    private String genome = "";
    private String mask = "";
    private String input = "";
    private final List<String> guesses = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();
    /**
     * Guess budget for the run, from Sequencing.attempts. The run fails once the guess count
     * reaches it.
     */
    private int attempts;
    /**
     * This survives endAnalysis, so the client can still show how the last run ended.
     */
    private int result = RESULT_NONE;

    public ResearchTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESEARCH_TABLE.get(), pos, state);
    }

    public ItemStackHandler getSlots() {
        return slots;
    }

    // Server/renderer state views
    public boolean isAnalysing() {
        return species != null;
    }

    @Nullable
    public ResourceLocation species() {
        return species;
    }

    public String mask() {
        return mask;
    }

    public String input() {
        return input;
    }

    public List<String> guesses() {
        return guesses;
    }

    public List<String> answers() {
        return answers;
    }

    public int attempts() {
        return attempts;
    }

    public int result() {
        return result;
    }

    /** Genome length for the active analysis, inferred from the mask. */
    public int length() {
        // This is 0 when idle, because the mask is then empty.
        return mask.length();
    }

    /**
     * Validate the inputs, consume one sample and one reagent, then either finish
     * instantly (fully known genome) or begin an analysis.
     */
    public void start(Player player) {
        if (isAnalysing()) {
            return;
        }
        ItemStack sampleStack = slots.getStackInSlot(SLOT_SAMPLE);
        EntityType<?> type = DnaVialItem.species(sampleStack).orElse(null);
        // Both an empty slot and a vial with no readable species count as no sample.
        if (sampleStack.isEmpty() || type == null) {
            finish(RESULT_NEED_SAMPLE);
            return;
        }
        if (slots.getStackInSlot(SLOT_REAGENT).isEmpty()) {
            finish(RESULT_NEED_REAGENT);
            return;
        }
        ItemStack product = DnaVialItem.of(type);
        // All checks run before anything is consumed, so a refused start costs no items.
        if (!fitsOutput(product)) {
            finish(RESULT_OUTPUT_FULL);
            return;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        int length = Sequencing.length(type);
        // Commit: consume one sample and one reagent, then resolve or begin.
        slots.extractItem(SLOT_SAMPLE, 1, false);
        slots.extractItem(SLOT_REAGENT, 1, false);

        // Known bases come from the starting player, so each player resumes from their own
        // progress.
        String known = GenomeDatabase.mask(player, id, length);
        // The sample and reagent are still spent on this instant path.
        if (Sequencing.complete(known)) {
            // Genome already fully known: output the vial right away.
            output(product);
            level.playSound(null, worldPosition, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.8F, 1.3F);
            finish(RESULT_AUTO);
            return;
        }

        species = id;
        // Seeded from the world seed, so every table in the world scores a given species against
        // the same genome.
        genome = Sequencing.genome(level instanceof ServerLevel server ? server.getSeed() : 0L, id, length);
        mask = known;
        // Input starts as the mask, so known bases are prefilled and typing only fills the gaps.
        input = known;
        guesses.clear();
        answers.clear();
        attempts = Sequencing.attempts(length);
        result = RESULT_NONE;
        level.playSound(null, worldPosition, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 0.6F, 1.2F);
        changed();
    }

    /** Whether {@code product} fits the output slot (empty, or same item with room). */
    private boolean fitsOutput(ItemStack product) {
        ItemStack out = slots.getStackInSlot(SLOT_OUTPUT);
        return out.isEmpty()
                || (ItemStack.isSameItemSameComponents(out, product) && out.getCount() < out.getMaxStackSize());
    }

    /** Place {@code product} into the output slot, or drop it above the block if it doesn't fit. */
    private void output(ItemStack product) {
        ItemStack out = slots.getStackInSlot(SLOT_OUTPUT);
        if (out.isEmpty()) {
            slots.setStackInSlot(SLOT_OUTPUT, product);
        } else if (ItemStack.isSameItemSameComponents(out, product)) {
            out.grow(1);
        } else {
            // If the output slot holds a different item, the vial drops above the table instead of
            // replacing it.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5D, worldPosition.getY() + 1.1D, worldPosition.getZ() + 0.5D, product);
        }
        setChanged();
    }

    /** Type a base into the leftmost unknown input position. */
    public void type(char base) {
        if (!isAnalysing()) {
            return;
        }
        // With no gap left, further typing is ignored until an erase or a check.
        int i = input.indexOf(Sequencing.UNKNOWN);
        if (i < 0) {
            return;
        }
        input = input.substring(0, i) + base + input.substring(i + 1);
        changed();
    }

    /** Backspace: clear the rightmost typed base that isn't already known from the mask. */
    public void erase() {
        if (!isAnalysing()) {
            return;
        }
        for (int i = input.length() - 1; i >= 0; i--) {
            // Positions known from the mask are never erased, so locked bases stay in every guess.
            if (mask.charAt(i) == Sequencing.UNKNOWN && input.charAt(i) != Sequencing.UNKNOWN) {
                input = input.substring(0, i) + Sequencing.UNKNOWN + input.substring(i + 1);
                changed();
                return;
            }
        }
    }

    /**
     * Score the current guess, fold it into the player's persistent genome, then resolve:
     * success outputs the product, exhausting the budget fails, otherwise the guess and
     * answer are kept and analysis continues from the updated mask.
     */
    public void check(Player player) {
        if (!isAnalysing()) {
            return;
        }
        // An incomplete guess only sets a result. It spends no attempt and is not recorded.
        if (input.indexOf(Sequencing.UNKNOWN) >= 0) {
            result = RESULT_INCOMPLETE;
            changed();
            return;
        }
        String answer = Sequencing.answer(genome, input);
        guesses.add(input);
        answers.add(answer);
        // Fold only the exact bases into the persistent knowledge.
        String known = GenomeDatabase.mask(player, species, genome.length());
        known = Sequencing.learn(known, input, answer);
        boolean solved = input.equals(genome);
        // A solved guess stores the whole genome, so this player's next start of the species
        // finishes as RESULT_AUTO.
        if (solved) {
            known = genome;
        }
        GenomeDatabase.store(player, species, known);

        // Looked up here, before endAnalysis clears species.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(species);
        if (solved) {
            output(DnaVialItem.of(type));
            level.playSound(null, worldPosition, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.6F, 1.4F);
            endAnalysis(RESULT_SUCCESS);
        } else if (guesses.size() >= attempts) {
            level.playSound(null, worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 1.2F);
            endAnalysis(RESULT_FAILED);
        } else {
            // Continue from the updated knowledge: confirmed letters are locked, ? stays open.
            mask = known;
            // Resetting input to the mask drops the wrong bases of the last guess and keeps only
            // confirmed ones.
            input = known;
            result = RESULT_NONE;
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.BLOCKS, 0.4F, 1.2F);
            changed();
        }
    }

    /** Clear the live run and publish the final {@code result}. */
    private void endAnalysis(int res) {
        // Resets every run field so isAnalysing() turns false. The result is set afterwards by
        // finish.
        species = null;
        genome = "";
        mask = "";
        input = "";
        guesses.clear();
        answers.clear();
        attempts = 0;
        finish(res);
    }

    /** Publish a result and push it to the client. */
    private void finish(int res) {
        result = res;
        changed();
    }

    private void changed() {
        setChanged();
        // Only the server pushes updates. The client copy changes only by receiving them.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < slots.getSlots(); i++) {
            // Each slot is emptied after its drop, so a repeated call drops nothing more.
            Containers.dropItemStack(level, pos.getX() + 0.5D, pos.getY() + 1D, pos.getZ() + 0.5D, slots.getStackInSlot(i));
            slots.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("gui.matrix.research.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ResearchTableMenu(id, inventory, this);
    }

    // ------------------------------------------------------------------
    // Sync: both the full save tag and the client update tag carry the
    // game state so the client stays current.
    // ------------------------------------------------------------------

    private void writeGame(CompoundTag tag) {
        if (species != null) {
            tag.putString("Species", species.toString());
        }
        tag.putString("Mask", mask);
        tag.putString("Input", input);
        tag.putInt("Attempts", attempts);
        tag.putInt("Result", result);
        ListTag guessTags = new ListTag();
        ListTag answerTags = new ListTag();
        for (String guess : guesses) {
            guessTags.add(StringTag.valueOf(guess));
        }
        for (String answer : answers) {
            answerTags.add(StringTag.valueOf(answer));
        }
        tag.put("Guesses", guessTags);
        tag.put("Answers", answerTags);
    }

    private void readGame(CompoundTag tag) {
        // A missing or unparsable species reads as idle.
        species = tag.contains("Species") ? ResourceLocation.tryParse(tag.getString("Species")) : null;
        mask = tag.getString("Mask");
        input = tag.getString("Input");
        attempts = tag.getInt("Attempts");
        result = tag.getInt("Result");
        guesses.clear();
        answers.clear();
        for (Tag element : tag.getList("Guesses", Tag.TAG_STRING)) {
            guesses.add(element.getAsString());
        }
        for (Tag element : tag.getList("Answers", Tag.TAG_STRING)) {
            answers.add(element.getAsString());
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Marks this as a client update tag, so loadAdditional skips slots and genome.
        tag.putBoolean("Sync", true);
        writeGame(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Slots", slots.serializeNBT(registries));
        writeGame(tag);
        // Genome survives restarts so a restored analysis scores the same bases.
        tag.putString("Genome", genome);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readGame(tag);
        // Update tags carry no slots or genome. Stopping here leaves those fields untouched on the
        // client.
        if (tag.getBoolean("Sync")) {
            return;
        }
        slots.deserializeNBT(registries, tag.getCompound("Slots"));
        genome = tag.getString("Genome");
    }
}
