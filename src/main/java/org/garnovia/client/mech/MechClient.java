package org.garnovia.client.mech;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.garnovia.content.mech.MechDockPayload;
import org.garnovia.content.mech.MechInputPayload;
import org.garnovia.content.mech.PrmMechEntity;

/** Клиентская сторона меха: клавиши управления, отправка MechInputPayload
 *  при изменении ввода, отдаление камеры и подключение HUD. */
public final class MechClient {

    private MechClient() {}

    // Удар с разгона — R, ближний удар — V.
    public static final KeyMapping SLAM = new KeyMapping("key.matrix.mech_slam",
        InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_R, "key.categories.matrix");
    public static final KeyMapping MELEE = new KeyMapping("key.matrix.mech_melee",
        InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_V, "key.categories.matrix");
    // Док — G.
    public static final KeyMapping DOCK = new KeyMapping("key.matrix.mech_dock",
        InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_G, "key.categories.matrix");
    // Рывок — Left Alt; направление берётся по зажатым W/A/S/D.
    public static final KeyMapping DASH = new KeyMapping("key.matrix.mech_dash",
        InputConstants.Type.KEYSYM, org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_ALT, "key.categories.matrix");

    /**
     * Attack and use states most recently sent to the server. A held button is reported only when
     * its state changes.
     */
    private static boolean lastAttack, lastUse;

    public static void init(IEventBus modBus, IEventBus forgeBus) {
        modBus.addListener((RegisterKeyMappingsEvent e) -> {
            e.register(SLAM);
            e.register(MELEE);
            e.register(DASH);
            e.register(DOCK);
        });
        forgeBus.addListener(MechClient::onTick);
        forgeBus.addListener(MechClient::onInteraction);
        forgeBus.addListener(MechClient::onCameraDistance);
        // HUD меха (см. MechHud).
        modBus.addListener(MechHud::registerLayers);
        // В мехе прячем ванильный HUD, руку и модель пилота.
        forgeBus.addListener(MechHud::hideVanilla);
        forgeBus.addListener(MechHud::hideHand);
        forgeBus.addListener(MechHud::hidePilot);       // своё тело не рисуем
        // Мех заряжает прыжок, пока локальный игрок в нём копит силу прыжка.
        PrmMechEntity.chargingJumpHook = mech -> {
            LocalPlayer lp = Minecraft.getInstance().player;
            return lp != null && lp.getVehicle() == mech
                && lp.getJumpRidingScale() > 0f;
        };
        PrmMechModel.registerVariables();
    }

    private static boolean piloting() {
        LocalPlayer p = Minecraft.getInstance().player;
        // Only the controlling passenger counts as a pilot, not any rider.
        return p != null && p.getVehicle() instanceof PrmMechEntity m
            && m.getControllingPassenger() == p;
    }

    /** Отдаляем камеру, пока игрок сидит в мехе: модель большая. */
    private static void onCameraDistance(CalculateDetachedCameraDistanceEvent e) {
        // This applies to any rider of a mech, not only the pilot.
        if (e.getCamera().getEntity().getVehicle() instanceof PrmMechEntity) {
            // Math.max keeps a larger distance if one is already set.
            e.setDistance(Math.max(e.getDistance(), CAMERA_DISTANCE));
        }
    }
    private static final float CAMERA_DISTANCE = 11f;

    /** Пилоту ЛКМ/ПКМ управляют мехом, поэтому ванильное взаимодействие отменяется. */
    private static void onInteraction(InputEvent.InteractionKeyMappingTriggered e) {
        if (!piloting()) return;
        if (e.isAttack() || e.isUseItem()) {
            e.setCanceled(true);
            e.setSwingHand(false); // рука не взмахивает
        }
    }

    private static void onTick(ClientTickEvent.Post e) {
        Minecraft mc = Minecraft.getInstance();
        // An open screen also suspends control, so mouse use inside a GUI does not reach the mech.
        if (!piloting() || mc.screen != null) {
            // Вне управления отпускаем удерживаемые кнопки на сервере,
            // если они ещё числились нажатыми.
            if (lastAttack || lastUse)
                PacketDistributor.sendToServer(new MechInputPayload(false, false, false, false, false));
            lastAttack = lastUse = false;
            // Сбрасываем накопленные нажатия, чтобы они не сработали позже.
            while (SLAM.consumeClick()) {}
            while (MELEE.consumeClick()) {}
            while (DASH.consumeClick()) {}
            while (DOCK.consumeClick()) {}
            return;
        }
        boolean attack = mc.options.keyAttack.isDown();
        boolean use = mc.options.keyUse.isDown();
        boolean slam = false, melee = false, dash = false;
        while (SLAM.consumeClick()) slam = true;
        while (MELEE.consumeClick()) melee = true;
        // Док уходит отдельным пакетом.
        boolean dockPressed = false;
        while (DOCK.consumeClick()) dockPressed = true;
        if (dockPressed)
            PacketDistributor.sendToServer(new MechDockPayload());
        // Рывок сперва проверяется на клиенте по направлению ввода.
        boolean dashPressed = false;
        while (DASH.consumeClick()) dashPressed = true;
        // Dash is reported only if tryDash accepts the current strafe (xxa) and forward (zza)
        // input.
        if (dashPressed && mc.player.getVehicle() instanceof PrmMechEntity mech)
            dash = mech.tryDash(mc.player.xxa, mc.player.zza);
        // Slam, melee and dash are true for one packet only. Attack and use are resent whenever
        // they change.
        if (attack != lastAttack || use != lastUse || slam || melee || dash) {
            PacketDistributor.sendToServer(new MechInputPayload(attack, use, slam, melee, dash));
        }
        lastAttack = attack;
        lastUse = use;
    }
}
