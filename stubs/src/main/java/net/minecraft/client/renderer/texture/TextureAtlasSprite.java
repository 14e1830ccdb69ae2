// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** One sprite of a texture atlas. */
public class TextureAtlasSprite {

    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    /** The stand-in's own: the sprite of a texture name on an atlas. */
    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    public ResourceLocation atlasLocation() {
        return atlasLocation;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{" + atlasLocation + ", " + name + "}";
    }
}
