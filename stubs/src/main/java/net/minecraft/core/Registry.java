// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Entries by id, in the order they were registered. */
public interface Registry<T> extends Iterable<T> {

    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<T> getOptional(@Nullable ResourceLocation id);

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);

    /** The entries of a tag, as read from {@code data/<ns>/tags/<registry>/<path>.json} on the class path. */
    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);
}
