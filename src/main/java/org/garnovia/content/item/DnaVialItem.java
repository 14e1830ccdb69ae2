package org.garnovia.content.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;

import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModTags;

/**
 * DNA containers. An empty vial used on a living entity takes a raw sample
 * of its species; the vial is used up and the raw sample is handed to the
 * player. Filled items carry the sampled species in their stack data.
 */
public class DnaVialItem extends Item {

	/** Empty vial, raw cell sample, or processed species vial. */
	public enum Kind {
		EMPTY, RAW, DNA
	}

	private final Kind kind;
	/** True for every kind except {@link Kind#EMPTY}. */
	private final boolean filled;

	public DnaVialItem(Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
		filled = kind != Kind.EMPTY;
	}

	/** The species sampled into this item, if any. */
	public static Optional<EntityType<?>> species(ItemStack stack) {
		ResourceLocation id = stack.get(ModDataComponents.MOB_DNA.get());
		return id == null ? Optional.empty()
			: BuiltInRegistries.ENTITY_TYPE.getOptional(id);
	}

	/**
	 * Whether a mob may be sampled: not blacklisted, not a player, and with
	 * registered default attributes (so only living entity types qualify).
	 */
	public static boolean isSampleable(EntityType<?> type) {
		return !type.is(ModTags.DNA_BLACKLIST)
			&& type != EntityType.PLAYER
			&& DefaultAttributes.hasSupplier(type);
	}

	/** A filled, processed DNA vial for the given species. */
	public static ItemStack of(EntityType<?> type) {
		return of(ModItems.DNA_VIAL.get(), type);
	}

	/** A raw sample of the given species. */
	public static ItemStack rawOf(EntityType<?> type) {
		return of(ModItems.RAW_DNA_SAMPLE.get(), type);
	}

	private static ItemStack of(Item item, EntityType<?> type) {
		ItemStack stack = new ItemStack(item);
		stack.set(ModDataComponents.MOB_DNA.get(), BuiltInRegistries.ENTITY_TYPE.getKey(type));
		return stack;
	}

	/** Tint colour of the species' spawn-egg base (or a default); dulled for
	 * raw samples. */
	public static int colour(ItemStack stack) {
		int c = species(stack)
			.map(t -> {
				var egg = SpawnEggItem.byId(t);
				// A null from this mapper empties the Optional, so a species with no spawn egg
				// gets the default colour too.
				return egg == null ? null : egg.getColor(0);
			})
			.orElse(0xB03A2E);
		if (stack.is(ModItems.RAW_DNA_SAMPLE.get())) {
			// Raw samples halve each channel and add a fixed offset, so all raw samples shade
			// toward one base colour. Channels stay within a byte: white 0xFFFFFF gives r
			// 127+60=187, g 127+52=179, b 127+40=167, so nothing spills into the next channel.
			int r = ((c >> 16) & 0xFF) / 2 + 0x3C;
			int g = ((c >> 8) & 0xFF) / 2 + 0x34;
			int b = (c & 0xFF) / 2 + 0x28;
			c = (r << 16) | (g << 8) | b;
		}
		// Sets the alpha byte, so the tint is always fully opaque.
		return c | 0xFF000000;
	}

	@Override
	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		// Filled items pass, so the click can go to other handlers.
		if (filled) {
			return InteractionResult.PASS;
		}
		if (!isSampleable(target.getType())) {
			// Tell the player why this mob can't be sampled
			if (!player.level().isClientSide) {
				player.displayClientMessage(
					Component.translatable("message.matrix.dna.unsuitable")
						.withStyle(ChatFormatting.RED), true);
			}
			// An unsuitable target still consumes the click, so nothing else acts on it.
			return InteractionResult.sidedSuccess(player.level().isClientSide);
		}
		// Damage, using up the vial and handing over the sample happen only on the server. The
		// client just reports success so the arm swings.
		if (!player.level().isClientSide) {
			target.hurt(player.damageSources().playerAttack(player), 1.0f);
			ItemStack sample = rawOf(target.getType());
			stack.consume(1, player);
			// With a full inventory the sample is dropped at the player rather than lost.
			if (!player.getInventory().add(sample)) {
				player.drop(sample, false);
			}
			player.level().playSound(null, target.blockPosition(),
				SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 1f, 1.4f);
		}
		return InteractionResult.sidedSuccess(player.level().isClientSide);
	}

	@Override
	public Component getName(ItemStack stack) {
		String key = kind == Kind.RAW ? "item.matrix.raw_dna_sample.of"
			: "item.matrix.dna_vial.of";
		// A filled item without a species keeps the plain item name.
		return filled
			? species(stack)
				.map(t -> (Component) Component.translatable(key, t.getDescription()))
				.orElse(super.getName(stack))
			: super.getName(stack);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context,
		List<Component> tooltip, TooltipFlag flag) {
		// Checked first, so a raw sample with no species shows the blank line instead of the raw
		// hint.
		if (filled && species(stack).isEmpty()) {
			tooltip.add(Component.translatable("item.matrix.dna_vial.blank")
				.withStyle(ChatFormatting.GRAY));
		} else if (kind == Kind.RAW) {
			tooltip.add(Component.translatable("item.matrix.raw_dna_sample.hint")
				.withStyle(ChatFormatting.GRAY));
		} else if (!filled) {
			tooltip.add(Component.translatable("item.matrix.empty_dna_vial.hint")
				.withStyle(ChatFormatting.GRAY));
		}
	}
}
