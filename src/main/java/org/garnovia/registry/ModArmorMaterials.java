/*
 * Registers two armor materials, electrician and scientist, in the "matrix" namespace. They share
 * defense values, enchantability 15, the leather equip sound and zero toughness and knockback
 * resistance, and differ only in repair ingredient and texture layer. The entries exist only once
 * ARMOR_MATERIALS is attached to the mod event bus.
 */
package org.garnovia.registry;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Armor materials. */
public final class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "matrix");

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> ELECTRICIAN = ARMOR_MATERIALS.register("electrician", () -> {
        // Per-slot armor points: 1 + 3 + 2 + 1 gives 7 for a full worn set; BODY is the slot used
        // by animal armor.
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, 1);
        defense.put(ArmorItem.Type.CHESTPLATE, 3);
        defense.put(ArmorItem.Type.LEGGINGS, 2);
        defense.put(ArmorItem.Type.BOOTS, 1);
        defense.put(ArmorItem.Type.BODY, 3);

        // Arguments in order: defense map, enchantability 15, equip sound, repair ingredient
        // (leather), a single texture layer, toughness 0 and knockback resistance 0.
        return new ArmorMaterial(defense, 15, SoundEvents.ARMOR_EQUIP_LEATHER,
                () -> Ingredient.of(Items.LEATHER),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("matrix", "electrician"))),
                0.0F, 0.0F);
    });

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> SCIENTIST = ARMOR_MATERIALS.register("scientist", () -> {
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, 1);
        defense.put(ArmorItem.Type.CHESTPLATE, 3);
        defense.put(ArmorItem.Type.LEGGINGS, 2);
        defense.put(ArmorItem.Type.BOOTS, 1);
        defense.put(ArmorItem.Type.BODY, 3);

        // Same values as ELECTRICIAN; only the white-wool repair ingredient and the layer id
        // differ.
        return new ArmorMaterial(defense, 15, SoundEvents.ARMOR_EQUIP_LEATHER,
                () -> Ingredient.of(Items.WHITE_WOOL),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("matrix", "scientist"))),
                0.0F, 0.0F);
    });

    private ModArmorMaterials() {
    }
}
