// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.model;

/** A model baked for drawing. */
public interface BakedModel {
}
