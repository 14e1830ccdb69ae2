// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public static final Codec<Direction> CODEC = Codec.STRING.xmap(
            name -> Direction.valueOf(name.toUpperCase(Locale.ROOT)), Direction::getSerializedName);

    public static final StreamCodec<ByteBuf, Direction> STREAM_CODEC = StreamCodec.of(
            (buf, direction) -> ByteBufCodecs.writeVarInt(buf, direction.ordinal()),
            buf -> values()[ByteBufCodecs.readVarInt(buf)]);

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
