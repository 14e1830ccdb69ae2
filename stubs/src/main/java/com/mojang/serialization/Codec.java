// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.serialization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * A two-way converter between a value and a plain data tree: String, Number, Boolean,
 * List and Map&lt;String, Object&gt;. NBT and JSON are converted to and from that tree.
 */
public interface Codec<A> {

    Codec<String> STRING = of(v -> v, t -> (String) t);
    Codec<Integer> INT = of(v -> v, t -> ((Number) t).intValue());

    /** The stand-in's own: this value as a plain tree. */
    Object encode(A value);

    /** The stand-in's own: the value a plain tree holds. */
    A decode(Object tree);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(v -> encode(from.apply(v)), t -> to.apply(decode(t)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, map) -> map.put(name, encode(value)), map -> {
            // A missing field throws here; DataFixerUpper's fieldOf gives an error result instead.
            if (!map.containsKey(name)) {
                throw new IllegalArgumentException("No key " + name);
            }
            return decode(map.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, map) -> value.ifPresent(v -> map.put(name, encode(v))),
                map -> map.containsKey(name) ? Optional.of(decode(map.get(name))) : Optional.empty());
    }

    @SuppressWarnings("unchecked")
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(String.valueOf(keys.encode(k)), values.encode(v)));
            return out;
        }, tree -> {
            // Decoded maps here are mutable HashMaps, unlike the library's immutable ones.
            Map<K, V> out = new HashMap<>();
            ((Map<String, Object>) tree).forEach((k, v) -> out.put(keys.decode(k), values.decode(v)));
            return out;
        });
    }
}
