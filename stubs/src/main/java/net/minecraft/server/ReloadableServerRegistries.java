// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** The registries a server reloads with its data. */
public final class ReloadableServerRegistries {

    private ReloadableServerRegistries() {
    }

    /** The loot tables, read from {@code data/<namespace>/loot_table/<path>.json} on the class path. */
    public static class Holder {

        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        /** The stand-in's own: tables are read when first asked for. */
        public Holder() {
        }

        /** The table with this key; the empty table when there is none. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            synchronized (lootTables) {
                return lootTables.computeIfAbsent(key, Holder::read);
            }
        }

        private static LootTable read(ResourceKey<LootTable> key) {
            String path = "data/" + key.location().getNamespace() + "/loot_table/" + key.location().getPath() + ".json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try (InputStream in = (loader != null ? loader : Holder.class.getClassLoader()).getResourceAsStream(path)) {
                if (in == null) {
                    return LootTable.EMPTY;
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return LootTable.DIRECT_CODEC.decode(new Gson().fromJson(reader, Object.class));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Couldn't read loot table " + path, e);
            }
        }
    }
}
