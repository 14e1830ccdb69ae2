// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** An entity's synched values, by accessor id; telling the holder when one changes. */
public class SynchedEntityData {

    /** The stand-in's own: the last id defined for each class, as the game's class tree id registry keeps. */
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Object[] values;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values) {
        this.entity = entity;
        this.values = values;
    }

    /** A new accessor: the next id after those of the class and its superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz,
            EntityDataSerializer<T> serializer) {
        synchronized (LAST_IDS) {
            int id = lastIdFor(clazz) + 1;
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            LAST_IDS.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    private static int lastIdFor(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer id = LAST_IDS.get(c);
            if (id != null) {
                return id;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values[key.id()];
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        if (force || !Objects.equals(value, values[key.id()])) {
            values[key.id()] = value;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** Collects the starting value of every accessor a holder's class tree defines. */
    public static class Builder {

        private final SyncedDataHolder entity;
        private final Object[] values;
        private final boolean[] defined;

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
            int count;
            synchronized (LAST_IDS) {
                count = lastIdFor(entity.getClass()) + 1;
            }
            this.values = new Object[count];
            this.defined = new boolean[count];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (id >= values.length) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is "
                        + values.length + ")");
            }
            if (defined[id]) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            values[id] = value;
            defined[id] = true;
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < defined.length; i++) {
                if (!defined[i]) {
                    throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
                }
            }
            return new SynchedEntityData(entity, values);
        }
    }
}
