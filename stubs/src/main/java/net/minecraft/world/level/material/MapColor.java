// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.material;

/** A block's colour on maps. */
public final class MapColor {

    /** The stand-in's own need (the default of block properties). */
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
