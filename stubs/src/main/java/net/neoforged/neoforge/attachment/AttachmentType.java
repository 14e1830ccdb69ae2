// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** Data attached to a holder (an entity): its default, how it saves, whether it outlives death. */
public final class AttachmentType<T> {

    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    /** The stand-in's own: a fresh default value. */
    public T createDefault() {
        return defaultValue.get();
    }

    /** The stand-in's own: how the value saves, or null when it doesn't. */
    public Codec<T> codec() {
        return codec;
    }

    /** The stand-in's own: whether a respawned player keeps the value. */
    public boolean copiesOnDeath() {
        return copyOnDeath;
    }

    public static final class Builder<T> {

        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            // NeoForge throws here when no serializer is set yet; this stub doesn't.
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
