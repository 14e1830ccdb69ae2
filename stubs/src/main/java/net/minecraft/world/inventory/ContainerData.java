// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

/** Numbered int values a menu shows; copied to the client's menu. */
public interface ContainerData {

    int get(int index);

    void set(int index, int value);

    int getCount();
}
