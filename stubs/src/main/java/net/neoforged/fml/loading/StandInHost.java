// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.AllItems;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The stand-in's own: the host's part, as NeoForge and the game do it for a loaded mod. It builds
 * the mod bus, constructs the mod on the client dist, posts the events NeoForge posts, loads the
 * data on the class path, starts a server level with one player and ticks it.
 * Run: {@code StandInHost <mod class> <ticks>}.
 */
public final class StandInHost {

    private static StandInHost running;

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final Object mod;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft minecraft = new Minecraft();
    /** The client's end of its connection to the server: the client's copies of the level, its entities and menus. */
    public final ClientPacketListener connection;
    public final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new HashMap<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final RegisterGuiLayersEvent guiLayers = new RegisterGuiLayersEvent();
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    public final ItemColors itemColors = new ItemColors();

    private StandInHost(String modClass) throws ReflectiveOperationException {
        // The dist is always the client here, whereas NeoForge's loader sets it from how the game
        // was launched.
        FMLEnvironment.dist = Dist.CLIENT;
        // The game's own content and registries exist before any mod.
        log("game content: " + List.of(SoundEvents.ARMOR_EQUIP_LEATHER, Blocks.AIR, Items.AIR, EntityType.PLAYER,
                DataComponents.CONTAINER, NeoForgeRegistries.ATTACHMENT_TYPES, AllItems.WRENCH).size() + " registries and their content loaded");

        Class<?> type = Class.forName(modClass);
        String modId = type.getAnnotation(Mod.class).value();
        // Only a public constructor taking exactly the bus and the container is found here,
        // whereas NeoForge also accepts constructors that take these and the dist in other
        // combinations.
        mod = type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
        log("constructed mod " + modId);

        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        int items = 0;
        for (var item : BuiltInRegistries.ITEM) {
            items += BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(modId) ? 1 : 0;
        }
        log("registered: " + items + " items, " + attributes.size() + " entity attribute sets");

        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent(screens));
        modBus.post(renderers);
        minecraft.getBlockEntityRenderDispatcher().createRenderers(renderers.getBlockEntityRenderers());
        minecraft.getEntityRenderDispatcher().createRenderers(renderers.getEntityRenderers());
        modBus.post(new EntityRenderersEvent.AddLayers(minecraft.getEntityRenderDispatcher().getSkinMap()));
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        modBus.post(guiLayers);
        minecraft.guiLayers = guiLayers.getLayers();
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        PonderIndex.reload(); // Ponder registers the plugins' scenes as the client's resources load
        log("client: " + screens.size() + " screens, " + renderers.getBlockEntityRenderers().size()
                + " block entity renderers, " + renderers.getEntityRenderers().size() + " entity renderers, "
                + guiLayers.getLayers().size() + " GUI layers");

        // The game's data-driven registries: the damage types in data/<ns>/damage_type/.
        MappedRegistry<DamageType> damageTypes = BuiltInRegistries.create(Registries.DAMAGE_TYPE);
        ResourceManager.classPath("data").listResources("damage_type", id -> id.getPath().endsWith(".json"))
                .forEach((id, file) -> {
                    try (Reader reader = file.openAsReader()) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        damageTypes.register(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                                id.getPath().substring(12, id.getPath().length() - 5)), new DamageType(
                                json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
        RegistryAccess.Frozen registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        server = new MinecraftServer(registries);
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // The game's own listeners (its recipes) first, then those the mods added.
        List<PreparableReloadListener> listeners = new java.util.ArrayList<>(List.of(server.getRecipeManager()));
        listeners.addAll(reload.getListeners());
        for (PreparableReloadListener listener : listeners) {
            // Each listener here prepares and applies on this thread, one listener after another,
            // and its barrier passes at once, whereas the game prepares all listeners on worker
            // threads and waits for every one before any applies.
            listener.reload(CompletableFuture::completedFuture, ResourceManager.classPath("data"), profiler, profiler,
                    Runnable::run, Runnable::run).join();
        }
        level = new ServerLevel(server, Level.OVERWORLD, 0L);
        // The player spawns standing on the spawn block.
        level.setBlock(BlockPos.ZERO, Blocks.COBBLESTONE.defaultBlockState(), 3);
        player = new ServerPlayer(level, BlockPos.ZERO, 0.0F);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        minecraft.level = new ClientLevel(registries, Level.OVERWORLD);
        minecraft.player = new LocalPlayer(minecraft.level, BlockPos.ZERO, 0.0F);
        connection = new ClientPacketListener(minecraft, player, screens);
        // On joining, the client fills the creative tabs from their generators.
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, registries));
        }
        // The event is posted with no player, as the game does when data is reloaded for everyone,
        // whereas the game names the player when one joins.
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
        log("server started; one player in the level");
    }

    /** The host of this process, started with the mod on the first call. */
    public static synchronized StandInHost start(String modClass) {
        if (running == null) {
            try {
                // A later call with another class name gets this first host back, so its argument
                // is then ignored.
                running = new StandInHost(modClass);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load " + modClass, e);
            }
        }
        return running;
    }

    /** One game tick: the server level, then what it sent reaches the client, then the client, then a frame. */
    public void tick() {
        level.tick(() -> true);
        connection.tick();
        minecraft.tick();
        minecraft.renderFrame(0.0F);
    }

    private static void log(String line) {
        System.out.println("[host] " + line);
    }

    public static void main(String[] args) {
        StandInHost host = start(args[0]);
        int ticks = Integer.parseInt(args[1]);
        for (int i = 0; i < ticks; i++) {
            host.tick();
        }
        log("ran " + ticks + " ticks; stopping");
    }
}
