// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

/** A named key binding: whether its key is held, and the presses not yet consumed. */
public class KeyMapping {

    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * Unlike the game, the name and category are not kept.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.getOrCreate(keyCode);
        MAP.put(key, this);
    }

    /** The stand-in's own use (the keyboard handler's part): its key is pressed once. */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean value) {
        isDown = value;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }
}
