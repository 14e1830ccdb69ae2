// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

/** An enchantment; the stand-in keeps only its name. */
public record Enchantment(Component description) {
}
