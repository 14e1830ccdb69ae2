// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.syncher;

/** What owns synched data and hears when a value changes. */
public interface SyncedDataHolder {

    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
