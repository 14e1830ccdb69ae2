/*
 * Keeps one recorded item stack on a tape stack through the RECORDED_ITEM data component: the
 * static helpers write and read that component, and the overrides make a recorded tape glow, give
 * it a different name and list the recorded item's name in its tooltip. Whether a tape is recorded
 * is decided only by the component being present.
 */
package org.garnovia.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;

import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModItems;

/**
 * Magnetic tape that can carry a recorded item.
 */
public class MagneticTapeItem extends Item {

    public MagneticTapeItem(Properties properties) {
        super(properties);
    }

    /**
     * Both checks must hold, so any other item, with or without the component, is never reported
     * as blank.
     */
    public static boolean isBlank(ItemStack stack) {
        return stack.is(ModItems.MAGNETIC_TAPE.get())
            && !stack.has(ModDataComponents.RECORDED_ITEM.get());
    }

    /**
     * Replaces any earlier recording; the container holds the single given stack.
     */
    public static void record(ItemStack tape, ItemStack recorded) {
        tape.set(ModDataComponents.RECORDED_ITEM.get(),
            ItemContainerContents.fromItems(List.of(recorded)));
    }

    public static ItemStack recorded(ItemStack tape) {
        ItemContainerContents contents = tape.get(ModDataComponents.RECORDED_ITEM.get());
        // An unrecorded tape yields EMPTY rather than null, so callers and the tooltip test
        // isEmpty.
        return contents == null ? ItemStack.EMPTY : contents.copyOne();
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return stack.has(ModDataComponents.RECORDED_ITEM.get()) || super.isFoil(stack);
    }

    @Override
    public Component getName(ItemStack stack) {
        return stack.has(ModDataComponents.RECORDED_ITEM.get())
            ? Component.translatable("item.matrix.magnetic_tape.recorded")
            : super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        ItemStack recorded = recorded(stack);
        if (!recorded.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.matrix.magnetic_tape.recorded",
                    recorded.getHoverName())
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
