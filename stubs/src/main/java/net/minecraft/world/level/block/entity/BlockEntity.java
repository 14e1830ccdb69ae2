// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The extra state of one block in a level. */
public abstract class BlockEntity {

    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    @Nullable
    protected Level level;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** The stand-in's own need (the level): the block's state changed but the block entity stays. */
    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    /** The stand-in's own need (the level): the block entity is placed in a level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        this.remove = true;
        invalidateCapabilities();
    }

    /** The stand-in's own need (the level): the block entity is back in the level. */
    public void clearRemoved() {
        this.remove = false;
    }

    /** Marks the block entity's data as changed; the stand-in saves when asked, so nothing more happens. */
    public void setChanged() {
    }

    /** NeoForge: the block entity was added to its level. */
    public void onLoad() {
    }

    /** NeoForge: the chunk holding the block entity was unloaded. */
    public void onChunkUnloaded() {
    }

    /** NeoForge: the capabilities offered at this position may have changed. */
    public void invalidateCapabilities() {
        if (level != null) {
            level.invalidateCapabilities(worldPosition);
        }
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    /** The stand-in's own need (saving): the block entity's data. */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    /** The stand-in's own need (loading): reads the block entity's data. */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the block entity's own data is read here; Minecraft also reads the data components
        // stored in the tag.
        loadAdditional(tag, registries);
    }

    /** The data sent to clients when the chunk is sent. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    /** The packet sent to clients when the block is updated; none by default. */
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }
}
