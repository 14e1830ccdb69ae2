// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** The client game: its player and level, the open screen, the settings, and what draws and plays. */
public class Minecraft {

    private static Minecraft instance;

    /**
     * The window has a fixed size here; the game's follows the real display.
     */
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final Options options = new Options();
    public final Font font = new Font();
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    @Nullable
    public HitResult hitResult;
    /** The stand-in's own: the HUD layers in drawing order, as the host registered them. */
    public Map<ResourceLocation, LayeredDraw.Layer> guiLayers = Map.of();

    /** The stand-in's own: the host starts the client. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * The stand-in's own: one client tick: the open screen, what the player aims at, the level, the sounds, then
     * {@link ClientTickEvent.Post}.
     */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        if (player != null && level != null) {
            Vec3 eye = player.getEyePosition();
            Vec3 reach = player.getLookAngle().scale(player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
            hitResult = level.clip(new ClipContext(eye, eye.add(reach), ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE, player));
        }
        if (level != null) {
            level.tickEntities();
        }
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * The stand-in's own: one frame of the level from the player's camera: each block entity and each entity
     * (the player itself only when the camera is detached) drawn by its renderer, then
     * {@link RenderLevelStageEvent} after the translucent blocks; in first person the hands (main, and off when it
     * holds something), each after {@link RenderHandEvent} (they draw nothing here); then the HUD.
     */
    public void renderFrame(float partialTick) {
        if (level == null || player == null) {
            return;
        }
        boolean detached = !options.getCameraType().isFirstPerson();
        Camera camera = new Camera();
        camera.setup(level, player, detached, options.getCameraType() == CameraType.THIRD_PERSON_FRONT, partialTick);
        Vec3 eye = camera.getPosition();
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        blockEntityRenderDispatcher.prepare(camera);
        for (BlockEntity blockEntity : level.blockEntities()) {
            blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, buffers);
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity != player || detached) {
                // Positions are the current ones here; the game interpolates them by the partial
                // tick.
                entityRenderDispatcher.render(entity, entity.getX() - eye.x, entity.getY() - eye.y, entity.getZ() - eye.z,
                        entity.getViewYRot(partialTick), partialTick, poseStack, buffers,
                        LevelRenderer.getLightColor(level, entity.blockPosition()));
            }
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                poseStack, new DeltaTracker.DefaultValue(partialTick), camera));
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!detached && (hand == InteractionHand.MAIN_HAND || !stack.isEmpty())) {
                NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers,
                        LevelRenderer.getLightColor(level, player.blockPosition()), partialTick,
                        player.getViewXRot(partialTick), 0.0F, 0.0F, stack));
            }
        }
        renderGui(new GuiGraphics(this), new DeltaTracker.DefaultValue(partialTick));
    }

    /** The stand-in's own (the game's HUD): each layer in order, unless its {@link RenderGuiLayerEvent.Pre} is cancelled. */
    public void renderGui(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        guiLayers.forEach((name, layer) -> {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(guiGraphics, deltaTracker, name, layer)).isCanceled()) {
                // No RenderGuiLayerEvent.Post follows the layer here, unlike NeoForge.
                layer.render(guiGraphics, deltaTracker);
            }
        });
    }

    /**
     * The stand-in's own (the game's use key, no screen open): posts
     * {@link InputEvent.InteractionKeyMappingTriggered}; answers whether the game goes on to use the item.
     */
    public boolean startUseItem() {
        return !NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse,
                InteractionHand.MAIN_HAND)).isCanceled();
    }

    /** The stand-in's own (the game's attack key, no screen open), as {@link #startUseItem()}. */
    public boolean startAttack() {
        return !NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack,
                InteractionHand.MAIN_HAND)).isCanceled();
    }

    /**
     * The stand-in's own (the game's mouse button over the open screen): posts {@link ScreenEvent.MouseButtonPressed.Pre};
     * unless it is cancelled the screen gets the click. Answers whether the screen took it.
     */
    public boolean onClick(double mouseX, double mouseY, int button) {
        return screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY,
                button)).isCanceled() && screen.mouseClicked(mouseX, mouseY, button);
    }

    /** The stand-in's own (the game's keyboard with a screen open): as {@link #onClick}, with {@link ScreenEvent.KeyPressed.Pre}. */
    public boolean onKey(int keyCode, int scanCode, int modifiers) {
        return screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, scanCode,
                modifiers)).isCanceled() && screen.keyPressed(keyCode, scanCode, modifiers);
    }

    /** The stand-in's own (the game's mouse wheel): with no screen open, posts {@link InputEvent.MouseScrollingEvent}. */
    public void onScroll(double delta) {
        if (screen == null && player != null) {
            NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0.0D, delta, 0.0D, 0.0D, false, false, false));
        }
    }

    /** Opens the screen at the window's size, or closes the open one for {@code null}. */
    public void setScreen(@Nullable Screen screen) {
        // Unlike the game, the old screen is not told it is removed, and no screen opening or
        // closing event is posted.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** The stand-in's own need (sizing screens and the HUD). */
    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** The sprites of a texture atlas, by name. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        // Every name gets a new sprite here; the game looks it up in the atlas and gives its
        // missing sprite for unknown names.
        return name -> new TextureAtlasSprite(location, name);
    }
}
