// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import java.util.List;

import com.mojang.serialization.Codec;

/** A block's position. */
public class BlockPos extends Vec3i {

    public static final Codec<BlockPos> CODEC = Codec.of(
            pos -> List.of(pos.getX(), pos.getY(), pos.getZ()),
            tree -> {
                List<?> xyz = (List<?>) tree;
                return new BlockPos(((Number) xyz.get(0)).intValue(), ((Number) xyz.get(1)).intValue(),
                        ((Number) xyz.get(2)).intValue());
            });

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos immutable() {
        return this;
    }
}
