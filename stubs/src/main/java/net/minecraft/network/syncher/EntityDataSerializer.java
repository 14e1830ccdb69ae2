// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.syncher;

/** A type of synched value. */
public interface EntityDataSerializer<T> {

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
