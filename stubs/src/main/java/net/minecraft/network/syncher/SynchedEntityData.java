// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** An entity's synched values, by accessor id; telling the holder when one changes. */
public class SynchedEntityData {

    /** The stand-in's own: the last id defined for each class, as the game's class tree id registry keeps. */
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Object[] values;
    private final EntityDataAccessor<?>[] accessors;
    private final boolean[] dirty;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values, EntityDataAccessor<?>[] accessors) {
        this.entity = entity;
        this.values = values;
        this.accessors = accessors;
        this.dirty = new boolean[values.length];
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
            dirty[key.id()] = true;
            entity.onSyncedDataUpdated(key);
        }
    }

    /**
     * The stand-in's own (the game's entity data packets): the client's copy takes the values set here
     * since the last call, or all of them for a new copy, and hears of each.
     */
    public void sendTo(SynchedEntityData copy, boolean all) {
        for (int i = 0; i < values.length; i++) {
            if (all || dirty[i]) {
                dirty[i] = false;
                copy.values[i] = values[i] instanceof ItemStack stack ? stack.copy() : values[i];
                copy.entity.onSyncedDataUpdated(accessors[i]);
            }
        }
    }

    /** Collects the starting value of every accessor a holder's class tree defines. */
    public static class Builder {

        private final SyncedDataHolder entity;
        private final Object[] values;
        private final EntityDataAccessor<?>[] accessors;

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
            int count;
            synchronized (LAST_IDS) {
                count = lastIdFor(entity.getClass()) + 1;
            }
            this.values = new Object[count];
            this.accessors = new EntityDataAccessor<?>[count];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (id >= values.length) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is "
                        + values.length + ")");
            }
            if (accessors[id] != null) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            values[id] = value;
            accessors[id] = accessor;
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < accessors.length; i++) {
                if (accessors[i] == null) {
                    throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
                }
            }
            return new SynchedEntityData(entity, values, accessors);
        }
    }
}
