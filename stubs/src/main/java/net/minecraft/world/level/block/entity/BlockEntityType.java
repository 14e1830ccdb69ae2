// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block.entity;

/** A kind of block entity. */
public final class BlockEntityType<T extends BlockEntity> {
}
