package org.garnovia.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Clean up the creative item grid: filler cells (section header items) are painted
 * as section banners and are inert — clicks, key presses and tooltips over them
 * are cancelled.
 *
 * <p>Banners are painted in the foreground pass.
 */
public final class CreativeTabBanners {

    private CreativeTabBanners() {}

    // Palette
    private static final int GOLD = 0xFFE2AA3C;
    private static final int GOLD_D = 0xFFA87420;
    private static final int RED = 0xFFA8221C;
    private static final int RED_L = 0xFFC43C2E;
    private static final int RED_D = 0xFF6E1410;
    private static final int TEXT = 0xFFF6E8C8;

    // 7x7 five-point star, drawn twice as the gold emblems
    private static final String[] STAR = {
        "...X...",
        "..XXX..",
        "XXXXXXX",
        ".XXXXX.",
        "..XXX..",
        ".XX.XX.",
        "XX...XX",
    };

    public static void register(IEventBus forgeBus) {
        forgeBus.addListener(CreativeTabBanners::onForeground);
        forgeBus.addListener(CreativeTabBanners::onClick);
        forgeBus.addListener(CreativeTabBanners::onKey);
        forgeBus.addListener(CreativeTabBanners::onTooltip);
    }

    /**
     * A cell counts as filler by item alone. Any SECTION_HEADER stack is treated as filler,
     * whatever its components.
     */
    private static boolean isFiller(ItemStack stack) {
        return stack.is(org.garnovia.registry.ModItems.SECTION_HEADER.get());
    }

    /** Paints a banner over the first filler cell of each section. */
    private static void onForeground(ContainerScreenEvent.Render.Foreground event) {
        if (!(event.getContainerScreen() instanceof CreativeModeInventoryScreen screen)) return;
        for (net.minecraft.world.inventory.Slot slot : screen.getMenu().slots) {
            ItemStack stack = slot.getItem();
            if (!isFiller(stack)) continue;
            // TAB_CELL holds section * 100 + index. Cell 300 is section 3's first cell and gets a
            // banner, while 301 does not. A stack without the component reads as -1 and is
            // skipped.
            int cell = stack.getOrDefault(
                    org.garnovia.registry.ModDataComponents.TAB_CELL.get(), -1);
            if (cell < 0 || cell % 100 != 0) continue;
            int section = cell / 100;
            // unused overflow sections get no banner (and stay un-clickable below)
            if (section >= org.garnovia.registry.ModCreativeTabs.SECTIONS.size()) continue;
            // slot.x/y are left-top of the 16px interior; the banner spans a full
            // 9-slot row (162x18px) starting at the slot's outer edge.
            banner(event.getGuiGraphics(), slot.x - 1, slot.y - 1,
                    Component.translatable("tab.matrix.section."
                            + org.garnovia.registry.ModCreativeTabs.SECTIONS.get(section).id()));
        }
    }

    /** Red-and-gold banner block with the title centred. */
    private static void banner(GuiGraphics g, int x, int y, Component title) {
        // 162 px is 9 slots of 18 px.
        final int w = 162, h = 18;
        g.pose().pushPose();
        // Lifting z by 300 draws the banner over the filler items already rendered in the row.
        g.pose().translate(0, 0, 300);
        g.fill(x, y, x + w, y + h, GOLD_D);
        g.fill(x, y, x + w, y + h - 1, GOLD);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 2, RED);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, RED_L);
        g.fill(x + 1, y + h - 3, x + w - 1, y + h - 2, RED_D);
        for (int i = 0; i < 2; i++) {
            // The stars sit 5 px in from each side. The right one starts at w - 12 = 150 and ends
            // at 157, leaving 5 px.
            int sx = (i == 0 ? x + 5 : x + w - 12), sy = y + 5;
            for (int r = 0; r < STAR.length; r++)
                for (int c = 0; c < 7; c++)
                    if (STAR[r].charAt(c) == 'X')
                        g.fill(sx + c, sy + r, sx + c + 1, sy + r + 1, GOLD);
        }
        // Three 1-px gold ticks hang below each end, at offsets 16, 18 and 20 from the left and
        // w-22, w-20 and w-18 from the right.
        for (int i = 0; i < 3; i++) {
            g.fill(x + 16 + i * 2, y + h - 2, x + 17 + i * 2, y + h, GOLD_D);
            g.fill(x + w - 22 + i * 2, y + h - 2, x + w - 21 + i * 2, y + h, GOLD_D);
        }
        net.minecraft.client.gui.Font font = net.minecraft.client.Minecraft.getInstance().font;
        // For a title 60 px wide, it starts at x + 51.
        g.drawString(font, title, x + (w - font.width(title)) / 2, y + 5, TEXT, false);
        // Popping the pose undoes the z lift for later foreground drawing.
        g.pose().popPose();
    }

    private static boolean overFiller(net.minecraft.client.gui.screens.Screen screen) {
        return screen instanceof CreativeModeInventoryScreen cs
                && cs.getSlotUnderMouse() != null && isFiller(cs.getSlotUnderMouse().getItem());
    }

    private static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (overFiller(event.getScreen())) event.setCanceled(true);
    }

    private static void onKey(ScreenEvent.KeyPressed.Pre event) {
        // Keys pressed over a filler cell are swallowed, so slot actions such as hotbar-number
        // swaps cannot reach the filler.
        if (overFiller(event.getScreen())
                && event.getKeyCode() != org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE      // keep Escape (close screen)
                && event.getKeyCode() != org.lwjgl.glfw.GLFW.GLFW_KEY_E) {    // keep E (inventory key)
            event.setCanceled(true);
        }
    }

    private static void onTooltip(net.neoforged.neoforge.client.event.RenderTooltipEvent.Pre event) {
        // This check runs on every screen, not only the creative one. Section headers never show a
        // tooltip anywhere.
        if (isFiller(event.getItemStack())) event.setCanceled(true);
    }
}
