/*
 * Reads the blueprint data component off a stack, resolves it to a machine plan, and uses that
 * plan to name the item, list its size and bill of blocks in the tooltip, and step the previewed
 * layer. A stack without the component, or whose machine id gives no plan, counts as blank: it
 * keeps the default name, shows the blank tooltip line, and scrollLayer leaves it unchanged.
 */
package org.garnovia.content.blueprint;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import org.garnovia.registry.ModDataComponents;
import org.jetbrains.annotations.Nullable;

/** A blueprint of a machine; the data component carries the machine + placement. */
public class BlueprintItem extends Item {

    public BlueprintItem(Properties properties) {
        super(properties);
    }

    @Nullable
    public static BlueprintData data(ItemStack stack) {
        return stack.get(ModDataComponents.BLUEPRINT.get());
    }

    @Nullable
    public static MachinePlans.Plan plan(ItemStack stack) {
        BlueprintData data = data(stack);
        // Null when the stack has no blueprint component; otherwise whatever MachinePlans.byId
        // returns for the stored machine id.
        return data == null ? null : MachinePlans.byId(data.machine());
    }

    /** Steps the previewed layer by one slice in the direction of {@code delta} (-1 = whole structure). */
    public static void scrollLayer(ItemStack stack, int delta) {
        BlueprintData data = data(stack);
        MachinePlans.Plan plan = plan(stack);
        if (data == null || plan == null) return;
        int sizeY = plan.sizeY();
        // Only the sign of delta counts: any positive value moves up one slice and zero or a
        // negative value moves down one, so a delta of 5 still steps by one.
        int layer = data.layer() + (delta > 0 ? 1 : -1);
        // Past the top layer wraps to the whole structure; below the whole structure wraps to the top layer.
        if (layer >= sizeY) {
            layer = -1;
        } else if (layer < -1) {
            layer = sizeY - 1;
        }
        // BlueprintData is immutable, so a new record with the machine, anchor and facing carried
        // over is written back to the stack.
        stack.set(ModDataComponents.BLUEPRINT.get(), data.withLayer(layer));
    }

    @Override
    public Component getName(ItemStack stack) {
        MachinePlans.Plan plan = plan(stack);
        return plan == null
                ? super.getName(stack)
                : Component.translatable("item.matrix.blueprint.of", Component.translatable(plan.nameKey()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        MachinePlans.Plan plan = plan(stack);
        if (plan == null) {
            tooltip.add(Component.translatable("item.matrix.blueprint.blank").withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.translatable("item.matrix.blueprint.size",
                plan.sizeX(), plan.sizeZ(), plan.sizeY(), plan.total()).withStyle(ChatFormatting.GRAY));
        for (Map.Entry<Block, Integer> e : plan.bill().entrySet()) {
            tooltip.add(Component.literal(" " + e.getValue() + " × ").append(e.getKey().getName())
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        tooltip.add(Component.translatable("item.matrix.blueprint.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
