// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** The registries of a running game. */
public interface RegistryAccess extends HolderLookup.Provider {

    /** No registries at all. */
    Frozen EMPTY = new Frozen() {
        @Override
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.empty();
        }
    };

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** The registries held by a registry of registries (the game's is {@code BuiltInRegistries.REGISTRY}). */
    @SuppressWarnings("unchecked")
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registryOfRegistries) {
        return new Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return registryOfRegistries.getOptional(key.location()).map(registry -> (Registry<E>) registry);
            }
        };
    }

    /** Registries that no longer change. */
    interface Frozen extends RegistryAccess {
    }
}
