/*
 * Wires the mod's client side together: `init` subscribes the static handlers below to the mod
 * event bus and starts the other client modules on the mod bus, the game bus, or both. Each
 * handler then registers one kind of client asset when the loader posts its event: extra models,
 * the fluid's look, render layers, item tints, player armour layers, menu screens and renderers. A
 * listener only catches events posted after it is added, so `init` has to run before those
 * lifecycle events fire.
 */
package org.garnovia.client;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.garnovia.client.mech.MechRackRenderer;
import org.garnovia.client.mech.PrmMechRenderer;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModMenus;

/**
 * Client-side registration (renderers, screens, colours).
 */
public final class ClientSetup {

    /**
     * Only static members are used, so the constructor is hidden to stop instances being made.
     */
    private ClientSetup() {}

    public static void init(IEventBus modEventBus) {
        // Registers the mod's Ponder scenes.
        net.createmod.ponder.foundation.PonderIndex.addPlugin(new org.garnovia.client.ponder.MatrixPonderPlugin());
        modEventBus.addListener(ClientSetup::registerModels);
        // The mech and blueprint modules receive both the mod bus and the game bus because they
        // listen on each. The creative-tab banners need only the game bus, since they react to
        // screen and tooltip events.
        org.garnovia.client.mech.MechClient.init(modEventBus, NeoForge.EVENT_BUS);
        org.garnovia.client.blueprint.BlueprintClient.init(modEventBus, NeoForge.EVENT_BUS);
        CreativeTabBanners.register(NeoForge.EVENT_BUS);
        // Points the common-side machine sound hook at the client loop manager, so machines that
        // report active sound start a looping, fading sound at their position.
        MachineSounds.install();
        modEventBus.addListener(ClientSetup::registerRenderers);
        modEventBus.addListener(ClientSetup::registerClientExtensions);
        modEventBus.addListener(ClientSetup::clientSetup);
        modEventBus.addListener(ClientSetup::registerScreens);
        modEventBus.addListener(ClientSetup::addLayers);
        modEventBus.addListener(ClientSetup::registerItemColors);
    }

    /**
     * Standalone models must be registered here or the model manager won't bake them. Renderers
     * such as `Mrs4Renderer` look them up later by these same locations. `Bm12Renderer` and
     * `WorkwearArmorLayer` each supply a collection of locations, and every entry in it is
     * registered.
     */
    private static void registerModels(net.neoforged.neoforge.client.event.ModelEvent.RegisterAdditional e) {
        e.register(Urm2Renderer.MACHINE);
        e.register(Urm2Renderer.FAN_ROTOR);
        e.register(Vm3Renderer.MODEL);
        e.register(Mrs4Renderer.MODEL);
        Bm12Renderer.models().forEach(e::register);
        WorkwearArmorLayer.models().forEach(e::register);
    }

    /**
     * Gives the Liquid Matter fluid type its client look: the still, flowing and overlay textures
     * plus a tint. This is used wherever the fluid type itself is drawn.
     */
    private static void registerClientExtensions(
            net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent e) {
        // Liquid Matter borrows the vanilla water sprites and tints them.
        e.registerFluidType(new net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions() {
            private static final net.minecraft.resources.ResourceLocation STILL =
                    net.minecraft.resources.ResourceLocation.withDefaultNamespace("block/water_still");
            private static final net.minecraft.resources.ResourceLocation FLOW =
                    net.minecraft.resources.ResourceLocation.withDefaultNamespace("block/water_flow");
            private static final net.minecraft.resources.ResourceLocation OVERLAY =
                    net.minecraft.resources.ResourceLocation.withDefaultNamespace("block/water_overlay");

            @Override
            public net.minecraft.resources.ResourceLocation getStillTexture() { return STILL; }

            @Override
            public net.minecraft.resources.ResourceLocation getFlowingTexture() { return FLOW; }

            @Override
            public net.minecraft.resources.ResourceLocation getOverlayTexture() { return OVERLAY; }

            @Override
            public int getTintColor() {
                // Constant Liquid Matter tint; biomes don't apply.
                return 0xFFB052FF;
            }
        }, org.garnovia.registry.ModFluids.LIQUID_MATTER_TYPE.get());
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        // `enqueueWork` defers the lambda to the main thread. This matters because the setup event
        // may be dispatched in parallel, and the render-layer table is not built for concurrent
        // writes.
        event.enqueueWork(() -> {
            // Liquid Matter renders translucent; the engineer table uses cutout.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    org.garnovia.registry.ModFluids.LIQUID_MATTER.get(),
                    net.minecraft.client.renderer.RenderType.translucent());
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    org.garnovia.registry.ModBlocks.ENGINEER_TABLE.get(),
                    net.minecraft.client.renderer.RenderType.cutout());
            // The still and flowing fluids are separate fluids, so each needs its own translucent
            // entry. If one is left out, that form keeps its default layer and loses its
            // transparency.
            net.minecraft.client.renderer.ItemBlockRenderTypes.setRenderLayer(
                    org.garnovia.registry.ModFluids.LIQUID_MATTER_FLOWING.get(),
                    net.minecraft.client.renderer.RenderType.translucent());
        });
    }

    private static void registerItemColors(net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.Item e) {
        // The bucket uses the dynamic fluid container colour handler, so its fluid layer takes the
        // fluid's tint.
        e.register(new net.neoforged.neoforge.client.model.DynamicFluidContainerModel.Colors(),
                org.garnovia.registry.ModFluids.LIQUID_MATTER_BUCKET.get());
        // Tint only layer 1; every other layer renders untinted.
        e.register((stack, tintIndex) -> tintIndex == 1
                        ? org.garnovia.content.item.DnaVialItem.colour(stack) : 0xFFFFFFFF,
                org.garnovia.registry.ModItems.DNA_VIAL.get(),
                org.garnovia.registry.ModItems.RAW_DNA_SAMPLE.get());
    }

    /**
     * `getSkins` yields each player model type, for example wide and slim arms. The workwear layer
     * is added only to renderers that really are a `PlayerRenderer`, and any other renderer is
     * skipped.
     */
    private static void addLayers(EntityRenderersEvent.AddLayers e) {
        for (net.minecraft.client.resources.PlayerSkin.Model skin : e.getSkins()) {
            if (e.getSkin(skin) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer r) {
                r.addLayer(new WorkwearArmorLayer<>(r));
            }
        }
    }

    /**
     * Binds each menu type to its screen constructor, so the client opens the matching screen when
     * the server opens that menu.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.URM2.get(),
                Urm2Screen::new);
        event.register(ModMenus.VM3.get(),
                Vm3Screen::new);
        event.register(ModMenus.MRS4.get(),
                Mrs4Screen::new);
        event.register(ModMenus.BM12.get(),
                Bm12Screen::new);
        event.register(ModMenus.RESEARCH_TABLE.get(),
                ResearchTableScreen::new);
        event.register(ModMenus.MECH.get(),
                org.garnovia.client.mech.MechScreen::new);
        event.register(ModMenus.MECH_RACK.get(),
                org.garnovia.client.mech.MechRackScreen::new);
        event.register(ModMenus.ENGINEER_TABLE.get(),
                org.garnovia.client.blueprint.EngineerTableScreen::new);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The block-entity renderers ignore the provided context and build their state themselves.
        // The models they use come from those registered in `registerModels`.
        event.registerBlockEntityRenderer(ModBlockEntities.URM2.get(), ctx -> new Urm2Renderer());
        // PRM-3 is an Entity (not a BlockEntity), hence the Entity renderer registration.
        event.registerEntityRenderer(ModEntities.PRM3.get(), PrmMechRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.VM3.get(), ctx -> new Vm3Renderer());
        event.registerBlockEntityRenderer(ModBlockEntities.MRS4.get(), ctx -> new Mrs4Renderer());
        event.registerBlockEntityRenderer(ModBlockEntities.BM12.get(), ctx -> new Bm12Renderer());
        event.registerBlockEntityRenderer(ModBlockEntities.MECH_RACK.get(), ctx -> new MechRackRenderer());
    }
}
