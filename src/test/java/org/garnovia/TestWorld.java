package org.garnovia;

import java.util.List;

import com.simibubi.create.AllItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;

import org.garnovia.content.blueprint.MachinePlans;

/** The game as the tests play it: the mod started by the stand-in host, and what a player does. */
public final class TestWorld {

    /**
     * The host starts once, when this class is first used. Every test shares its level and player,
     * so each test builds at its own coordinates and puts back what it changes on the player.
     */
    public static final StandInHost HOST = StandInHost.start("org.garnovia.matrix");
    public static final ServerLevel LEVEL = HOST.level;
    public static final ServerPlayer PLAYER = HOST.player;

    private TestWorld() {
    }

    public static MachinePlans.Plan plan(String id) {
        // Throws NoSuchElementException when no plan has this id.
        return MachinePlans.ALL.stream().filter(p -> p.id().equals(id)).findFirst().orElseThrow();
    }

    /** Places every component block of the plan, its controller cell at {@code controller}. */
    public static void build(MachinePlans.Plan plan, BlockPos controller, Direction facing) {
        // Cells where the plan has no component are left as they are, not cleared. A build over
        // old blocks can keep them.
        for (int y = 0; y < plan.sizeY(); y++) {
            for (int z = 0; z < plan.sizeZ(); z++) {
                for (int x = 0; x < plan.sizeX(); x++) {
                    Block component = plan.componentAt(x, y, z);
                    if (component != null) {
                        // UPDATE_ALL notifies neighbours and sends the change to clients, so the
                        // client view matches the server.
                        LEVEL.setBlock(plan.toWorld(controller, facing, x, y, z), component.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /** The player right-clicks the block with what they hold in the main hand. */
    public static void use(BlockPos pos, ItemStack held) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, held);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** The player uses Create's wrench on the block; answers the message the player gets. */
    public static String wrench(BlockPos pos) {
        // Cleared first, so the answer comes only from this wrench use: its last message, or null
        // if it sent none.
        PLAYER.messages.clear();
        use(pos, new ItemStack(AllItems.WRENCH.get()));
        List<Component> messages = PLAYER.messages;
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }

    /** Builds the plan and wrenches its controller cell; answers the message. */
    public static String assemble(String id, BlockPos controller, Direction facing) {
        MachinePlans.Plan plan = plan(id);
        build(plan, controller, facing);
        return wrench(controller);
    }

    /**
     * Zero or a negative count runs no tick.
     */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            HOST.tick();
        }
    }
}
