// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field of a record codec: the field's codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {

    final MapCodec<F> field;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static final class Instance<O> {

        /**
         * This stub offers only a four-field group, unlike DataFixerUpper, whose Instance has
         * group overloads for one up to sixteen fields.
         */
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                         RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {

        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return MapCodec.of((value, map) -> {
                f1.field.encode(f1.getter.apply(value), map);
                f2.field.encode(f2.getter.apply(value), map);
                f3.field.encode(f3.getter.apply(value), map);
                f4.field.encode(f4.getter.apply(value), map);
            }, map -> constructor.apply(f1.field.decode(map), f2.field.decode(map),
                    f3.field.decode(map), f4.field.decode(map)));
        }
    }
}
