// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The player's inventory screen; here only its entity preview, which draws nothing visible. */
public class InventoryScreen {

    private InventoryScreen() {
    }

    public static void renderEntityInInventory(GuiGraphics guiGraphics, float x, float y, float scale,
            Vector3f translate, Quaternionf pose, @Nullable Quaternionf cameraOrientation, LivingEntity entity) {
    }
}
