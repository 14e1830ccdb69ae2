// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry that keeps its entries in the order they came. */
public class MappedRegistry<T> implements Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registering an id a second time replaces its entry here and clears the tag cache, and the
     * registry never freezes, whereas Minecraft's registry throws on a duplicate key or on any
     * registration after freezing.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, new Holder.Reference<>(this, ResourceKey.create(key, id), value));
        ids.put(value, id);
        tags.clear();
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = byId.get(key.location());
        if (holder == null) {
            throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        }
        return holder;
    }

    @Override
    public synchronized Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        // Tags are read here from class-path JSON on first use and cached until the next register,
        // whereas Minecraft binds them from loaded data packs.
        return tags.computeIfAbsent(tag,
                t -> Collections.unmodifiableList(new ArrayList<>(resolve(t.location(), new HashSet<>()))));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    /** The tag's entries from every file of that name on the class path; "#id" names another tag. */
    private Set<Holder<T>> resolve(ResourceLocation tag, Set<ResourceLocation> visiting) {
        Set<Holder<T>> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) {
            return out;
        }
        ResourceLocation registry = key.location();
        String dir = registry.getNamespace().equals("minecraft") ? registry.getPath()
                : registry.getNamespace() + "/" + registry.getPath();
        String path = "data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> files = MappedRegistry.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                JsonObject root;
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    root = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (root.has("replace") && root.get("replace").getAsBoolean()) {
                    out.clear();
                }
                JsonArray values = root.has("values") ? root.getAsJsonArray("values") : new JsonArray();
                for (JsonElement element : values) {
                    String id = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString()
                            : element.getAsString();
                    if (id.startsWith("#")) {
                        out.addAll(resolve(ResourceLocation.parse(id.substring(1)), visiting));
                    } else {
                        // An unregistered id is skipped whatever its required flag, and a cyclic
                        // tag reference adds nothing, where Minecraft fails the tag.
                        Holder.Reference<T> holder = byId.get(ResourceLocation.parse(id));
                        if (holder != null) {
                            out.add(holder);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        visiting.remove(tag);
        return out;
    }
}
