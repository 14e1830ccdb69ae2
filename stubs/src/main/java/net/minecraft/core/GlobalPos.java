// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A block position in a dimension. */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {

    public static final Codec<GlobalPos> CODEC = MapCodec.<GlobalPos>of((global, map) -> {
        map.put("dimension", global.dimension().location().toString());
        map.put("pos", BlockPos.CODEC.encode(global.pos()));
    }, map -> new GlobalPos(dimension((String) map.get("dimension")), BlockPos.CODEC.decode(map.get("pos")))).codec();

    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of((buf, global) -> {
        ByteBufCodecs.STRING_UTF8.encode(buf, global.dimension().location().toString());
        buf.writeLong(((long) global.pos().getX() & 0x3FFFFFFL) << 38 | ((long) global.pos().getZ() & 0x3FFFFFFL) << 12
                | (long) global.pos().getY() & 0xFFFL);
    }, buf -> {
        ResourceKey<Level> dimension = dimension(ByteBufCodecs.STRING_UTF8.decode(buf));
        long packed = buf.readLong();
        return new GlobalPos(dimension, new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52),
                (int) (packed << 26 >> 38)));
    });

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id));
    }
}
