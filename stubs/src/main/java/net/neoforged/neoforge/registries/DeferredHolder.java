// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** An entry of a {@link DeferredRegister}; answers once its registry is filled. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {

    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) registry().getOptional(key.location())
                .orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + key));
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        // An entry not yet in the registry makes getHolderOrThrow throw here, where NeoForge's
        // holder answers false while it is unbound.
        return registry().getHolderOrThrow(key).is(tag);
    }

    @Override
    public boolean is(ResourceKey<R> key) {
        return this.key.equals(key);
    }

    private Registry<R> registry() {
        Registry<R> registry = BuiltInRegistries.registry(ResourceKey.createRegistryKey(key.registryName()));
        if (registry == null) {
            throw new NullPointerException("No registry " + key.registryName() + " for " + key);
        }
        return registry;
    }

    public ResourceLocation getId() {
        return key.location();
    }
}
