/*
 * Declares the mod's menu types on a deferred register under the matrix namespace, so each
 * container screen has a registry id that server and client agree on. Every entry builds its type
 * through the NeoForge menu extension, whose factory lets the client rebuild the menu from the
 * window id, the player inventory and the extra data the server writes when it opens the menu. The
 * holders resolve only after MENUS has been attached to the mod event bus and registration has
 * run.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.blueprint.EngineerTableMenu;
import org.garnovia.content.bm12.Bm12Menu;
import org.garnovia.content.mech.MechMenu;
import org.garnovia.content.mrs4.Mrs4Menu;
import org.garnovia.content.rack.MechRackMenu;
import org.garnovia.content.research.ResearchTableMenu;
import org.garnovia.content.urm2.Urm2Menu;
import org.garnovia.content.vm3.Vm3Menu;

/**
 * DeferredRegister for every {@link MenuType} the mod ships.
 */
public final class ModMenus {

    private ModMenus() {
    }

    /**
     * Declared before the holders below, because static fields initialize in order and each holder
     * calls register on this instance.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "matrix");

    /**
     * Each constructor reference must fit the factory's window id, inventory and buffer signature,
     * and the name given here becomes the id matrix:urm2.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<Urm2Menu>> URM2 = MENUS.register(
            "urm2", () -> IMenuTypeExtension.create(Urm2Menu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<Vm3Menu>> VM3 = MENUS.register(
            "vm3", () -> IMenuTypeExtension.create(Vm3Menu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<Mrs4Menu>> MRS4 = MENUS.register(
            "mrs4", () -> IMenuTypeExtension.create(Mrs4Menu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<EngineerTableMenu>> ENGINEER_TABLE =
            MENUS.register("engineer_table", () -> IMenuTypeExtension.create(EngineerTableMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MechRackMenu>> MECH_RACK =
            MENUS.register("mech_rack", () -> IMenuTypeExtension.create(MechRackMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<Bm12Menu>> BM12 = MENUS.register(
            "bm12", () -> IMenuTypeExtension.create(Bm12Menu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ResearchTableMenu>> RESEARCH_TABLE =
            MENUS.register("research_table", () -> IMenuTypeExtension.create(ResearchTableMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MechMenu>> MECH =
            MENUS.register("mech", () -> IMenuTypeExtension.create(MechMenu::new));
}
