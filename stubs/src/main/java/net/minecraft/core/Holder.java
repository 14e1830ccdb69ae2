// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a registry entry, or to a value of no registry. */
public interface Holder<T> {

    T value();

    boolean is(TagKey<T> tag);

    boolean is(ResourceKey<T> key);

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A value of no registry: no key, no tags. */
    record Direct<T>(T value) implements Holder<T> {

        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }
    }

    /** A registered entry: its key, its value, and the tags of its registry. */
    class Reference<T> implements Holder<T> {

        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        /** The stand-in's own: the registry makes one for each entry. */
        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Asks the registry, which reads tag files; the game's reference keeps tags bound to
            // it at load.
            for (Holder<T> holder : owner.getTagOrEmpty(tag)) {
                if (holder.value() == value) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return this.key.equals(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
