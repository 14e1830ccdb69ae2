package org.garnovia.content.blueprint;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-stack blueprint state. {@code anchor} present means the blueprint is "positioned";
 * the {@code facing} orients the plan, and {@code layer} selects which vertical slice to
 * preview ({@code -1} = the whole structure).
 */
public record BlueprintData(String machine, Optional<GlobalPos> anchor, Direction facing, int layer) {

    /**
     * The anchor is an optional field, so an unpositioned blueprint saves without an "anchor"
     * entry and loads back as empty.
     */
    public static final Codec<BlueprintData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("machine").forGetter(BlueprintData::machine),
            GlobalPos.CODEC.optionalFieldOf("anchor").forGetter(BlueprintData::anchor),
            Direction.CODEC.fieldOf("facing").forGetter(BlueprintData::facing),
            Codec.INT.fieldOf("layer").forGetter(BlueprintData::layer)
    ).apply(i, BlueprintData::new));

    /**
     * The field order here must match the record's constructor. A layer of -1 still round-trips
     * through VAR_INT.
     */
    public static final StreamCodec<ByteBuf, BlueprintData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BlueprintData::machine,
            ByteBufCodecs.optional(GlobalPos.STREAM_CODEC), BlueprintData::anchor,
            Direction.STREAM_CODEC, BlueprintData::facing,
            ByteBufCodecs.VAR_INT, BlueprintData::layer,
            BlueprintData::new);

    /**
     * A freshly drawn blueprint has no position, faces NORTH and previews the whole structure.
     */
    public static BlueprintData of(String machine) {
        return new BlueprintData(machine, Optional.empty(), Direction.NORTH, -1);
    }

    /** A copy bound to a dimension/position/facing (preview starts covering every layer). */
    public BlueprintData placed(GlobalPos at, Direction facing) {
        return new BlueprintData(machine, Optional.of(at), facing, -1);
    }

    /** A copy with the placement cleared; the machine and facing are kept. */
    public BlueprintData cleared() {
        return new BlueprintData(machine, Optional.empty(), facing, -1);
    }

    /**
     * Does not range-check; callers keep layer within -1..sizeY-1.
     */
    public BlueprintData withLayer(int layer) {
        return new BlueprintData(machine, anchor, facing, layer);
    }
}
