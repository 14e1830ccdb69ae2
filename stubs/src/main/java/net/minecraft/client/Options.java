// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** The player's settings, at the game's defaults. */
public class Options {

    /**
     * Of the game's key mappings, only attack and use exist here.
     */
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0,
            "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1,
            "key.categories.gameplay");
    /** Every key mapping, the mods' registered ones after the game's. */
    public KeyMapping[] keyMappings = {keyAttack, keyUse};
    public boolean hideGui;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** The stand-in's own use: the client's settings at their defaults. */
    public Options() {
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
