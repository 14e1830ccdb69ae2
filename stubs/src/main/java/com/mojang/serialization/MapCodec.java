// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The fields of a value within a map of the plain tree (see {@link Codec}). */
public interface MapCodec<A> {

    /** The stand-in's own: writes the value's fields into the map. */
    void encode(A value, Map<String, Object> into);

    /** The stand-in's own: reads the value's fields from the map. */
    A decode(Map<String, Object> from);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(Map<String, Object> from) {
                return decoder.apply(from);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encode(value, map);
            return map;
        }, tree -> decode((Map<String, Object>) tree));
    }
}
