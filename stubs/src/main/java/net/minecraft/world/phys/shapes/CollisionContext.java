// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.phys.shapes;

/** Who a block's shape is asked for. */
public interface CollisionContext {

    /** The stand-in's own need (shapes asked without an entity): the context of nobody. */
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    /** The stand-in's own: the one context it has. */
    enum Empty implements CollisionContext {
        INSTANCE
    }
}
