/*
 * Tests DNA work in two steps: an empty vial takes a raw sample from a mob, and a sequencing game
 * at the research table turns samples into DNA vials. The game is played by clicking into the
 * client screen and sending key presses. A player's known bases are kept in GenomeDatabase as a
 * mask per species. Sequencing derives each genome from the level seed, the species and a length.
 * Before each test the player gets survival mode, an empty inventory and an empty genome map. The
 * answers are built from the real genome, so the tests do not depend on its letters.
 */
package org.garnovia.content.research;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.garnovia.TestWorld;
import org.garnovia.client.ResearchTableScreen;
import org.garnovia.content.item.DnaVialItem;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** DNA sampling with a vial and the sequencing game at the research table. */
class DnaSequencingTest {

    /**
     * The cow's registry key, used to look up genomes and masks for cows.
     */
    private static final ResourceLocation COW = BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.COW);

    @BeforeEach
    void freshPlayer() {
        // Survival mode and hotbar slot 0 mean a sample lands in the next free slot; the empty map
        // erases whatever earlier tests taught the player.
        PLAYER.getAbilities().instabuild = false;
        PLAYER.getInventory().selected = 0;
        PLAYER.setData(GenomeDatabase.GENOMES, new HashMap<>());
        emptyInventory();
    }

    @AfterEach
    void closeMenu() {
        emptyInventory();
        PLAYER.containerMenu = null;
        HOST.tick();
    }

    private static void emptyInventory() {
        for (int i = 0; i < 36; i++) {
            PLAYER.getInventory().setItem(i, ItemStack.EMPTY);
        }
    }

    private static Cow cow(int z) {
        Cow cow = EntityType.COW.create(LEVEL);
        // Cows spawn at x 7000.5, in the block centre, at the given z.
        cow.moveTo(7000.5, 64, z + 0.5);
        LEVEL.addFreshEntity(cow);
        return cow;
    }

    private static String sample(LivingEntity on) {
        PLAYER.messages.clear();
        // Two vials, so one is left over after a sample; the first message, or null, is returned.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMPTY_DNA_VIAL.get(), 2));
        PLAYER.interactOn(on, InteractionHand.MAIN_HAND);
        return PLAYER.messages.isEmpty() ? null : PLAYER.messages.get(0).getString();
    }

    @Test
    void anEmptyVialTakesARawSampleOfTheMob() {
        Cow cow = cow(0);
        // A successful sample sends no message, costs the cow one health of its ten and uses one
        // vial; the sample goes to slot 1.
        assertEquals(null, sample(cow));
        assertEquals(9.0F, cow.getHealth());
        assertEquals(1, PLAYER.getMainHandItem().getCount());
        ItemStack raw = PLAYER.getInventory().getItem(1);
        assertTrue(raw.is(ModItems.RAW_DNA_SAMPLE.get()));
        // The sample's name carries the species it came from.
        assertEquals("Raw DNA Sample (Cow)", raw.getHoverName().getString());
        cow.discard();
    }

    @Test
    void unsuitableTargetsAndAFullInventory() {
        ServerPlayer other = new ServerPlayer(LEVEL, new BlockPos(7000, 64, 10), 0.0F);
        // Another player is refused: no vial is used and their 20 health is untouched.
        assertEquals("This creature's DNA can't be sampled", sample(other));
        assertEquals(2, PLAYER.getMainHandItem().getCount());
        assertEquals(20.0F, other.getHealth());

        // With no room in the inventory the sample drops where the player stands.
        for (int i = 1; i < 36; i++) {
            // Slots 1 to 35 fill with scrap, and slot 0 holds the vials, so no slot is left for
            // the sample.
            PLAYER.getInventory().setItem(i, new ItemStack(ModItems.SCRAP.get(), 64));
        }
        PLAYER.moveTo(7000.5, 64, 30.5);
        Cow cow = cow(30);
        sample(cow);
        // The first item entity within two blocks of the player is the dropped sample.
        ItemEntity drop = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(PLAYER.blockPosition()).inflate(2))
                .get(0);
        assertTrue(drop.getItem().is(ModItems.RAW_DNA_SAMPLE.get()));
        drop.discard();
        cow.discard();
    }

    @Test
    void genomeKnowledgeOutlivesDeath() {
        ServerPlayer player = new ServerPlayer(LEVEL, new BlockPos(7000, 64, 50), 0.0F);
        LEVEL.addFreshEntity(player);
        // The first two bases of the cow's five, then three unknown marks.
        String known = Sequencing.genome(LEVEL.getSeed(), COW, 5).substring(0, 2) + Sequencing.unknownMask(3);
        GenomeDatabase.store(player, COW, known);
        // 100 damage kills the player, so the data has to survive the respawn.
        assertTrue(player.hurt(LEVEL.damageSources().generic(), 100.0F) && player.isDeadOrDying());

        // respawn returns a new player object; its mask must equal what was stored on the dead
        // one.
        ServerPlayer respawned = LEVEL.getServer().getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        assertTrue(respawned != player && respawned.isAlive());
        assertEquals(known, GenomeDatabase.mask(respawned, COW, 5));
        respawned.discard();
    }

    /** The player opens a fresh table at {@code z}; the client shows its screen. */
    private static ResearchTableScreen open(int z) {
        BlockPos pos = new BlockPos(7100, 64, z);
        // The table goes at x 7100. The player stands two blocks south on a dirt block, and yaw
        // 180 faces north toward the table.
        LEVEL.setBlock(pos, ModBlocks.RESEARCH_TABLE.get().defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(pos.offset(0, -1, 2), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5, 180.0F, 0.0F);
        TestWorld.use(pos, ItemStack.EMPTY);
        HOST.tick();
        return (ResearchTableScreen) HOST.minecraft.screen;
    }

    /** Shift-clicks the stack from the inventory into the table. */
    private static void insert(ResearchTableScreen screen, ItemStack stack) {
        PLAYER.getInventory().setItem(9, stack);
        HOST.tick();
        // Inventory slot 9 appears as menu slot 3 here; the ticks around the click sync the stack
        // each way.
        HOST.minecraft.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 3, 0, ClickType.QUICK_MOVE,
                HOST.minecraft.player);
        HOST.tick();
    }

    /** Types on the keyboard: bases, DEL as '<', and Enter (Analyse / Check) as '!'. */
    private static void type(ResearchTableScreen screen, String keys) {
        for (char key : keys.toCharArray()) {
            // GLFW letter keys run in order from A, so a base letter maps to its key by its offset
            // from 'A'.
            screen.keyPressed(switch (key) {
                case '<' -> GLFW.GLFW_KEY_BACKSPACE;
                case '!' -> GLFW.GLFW_KEY_ENTER;
                default -> GLFW.GLFW_KEY_A + key - 'A';
            }, 0, 0);
            HOST.tick();
        }
    }

    private static List<String> shown(ResearchTableScreen screen) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        screen.render(graphics, 0, 0, 0.0F);
        return graphics.strings();
    }

    private static String status(ResearchTableScreen screen) {
        return shown(screen).stream().filter(s -> s.startsWith("> ")).findFirst().orElseThrow();
    }

    /** The table as the client has it. */
    private static ResearchTableBlockEntity table(ResearchTableScreen screen) {
        // The client's copy, so the assertions check what was synced.
        return screen.getMenu().table(HOST.minecraft.player);
    }

    private static ItemStack output(ResearchTableScreen screen) {
        return screen.getMenu().getSlot(ResearchTableBlockEntity.SLOT_OUTPUT).getItem();
    }

    /** A base that is not {@code base}. */
    private static char other(char base) {
        // Steps to the next base in BASES, wrapping with % 4, so the result always differs from
        // the base given.
        return Sequencing.BASES.charAt((Sequencing.BASES.indexOf(base) + 1) % 4);
    }

    @Test
    void aGenomeIsSolvedAndThenKnown() {
        ResearchTableScreen screen = open(0);
        // Two samples and two reagents, so a second run can follow the first.
        insert(screen, DnaVialItem.rawOf(EntityType.COW).copyWithCount(2));
        insert(screen, new ItemStack(ModItems.SEQUENCING_REAGENT.get(), 2));
        type(screen, "!");
        // Cow: 10 health gives five bases and seven checks.
        String genome = Sequencing.genome(LEVEL.getSeed(), COW, Sequencing.length(EntityType.COW));
        assertEquals(5, genome.length());
        assertTrue(shown(screen).containsAll(List.of("Cow", "Length: 5", "Checks: 7 / 7", "Known: 0 / 5")),
                shown(screen)::toString);

        // The first two bases right and the last three wrong; a check spends one of the seven.
        type(screen, genome.substring(0, 2) + other(genome.charAt(2)) + other(genome.charAt(3)) + other(genome.charAt(4)) + "!");
        String answer = table(screen).answers().get(0);
        // The first feedback string marks exactly the two right positions with G.
        assertTrue(answer.startsWith("GG") && answer.indexOf('G', 2) < 0, answer);
        String known = genome.substring(0, 2) + "???";
        // Right bases stay in the input and the rest reset to '?'; the same mask is saved to the
        // player.
        assertEquals(known, table(screen).input());
        assertEquals(known, GenomeDatabase.mask(PLAYER, COW, 5));
        assertTrue(shown(screen).containsAll(List.of("Checks: 6 / 7", "Known: 2 / 5")));

        // DEL takes back typed bases, never the known ones.
        type(screen, "A<<");
        assertEquals(known, table(screen).input());
        // The three remaining bases complete the genome, and the check sequences it.
        type(screen, genome.substring(2) + "!");
        assertEquals("> Sequenced: DNA vial ready", status(screen));
        assertEquals(genome, GenomeDatabase.mask(PLAYER, COW, 5));
        assertTrue(output(screen).is(ModItems.DNA_VIAL.get()));
        assertEquals(EntityType.COW, DnaVialItem.species(output(screen)).orElseThrow());

        // Known to the player now: the next sample finishes at once.
        type(screen, "!");
        assertTrue(status(screen).startsWith("> Genome already known"));
        // Both vials are in the output and both samples are used, so the known genome needed no
        // guessing.
        assertEquals(2, output(screen).getCount());
        assertTrue(screen.getMenu().getSlot(ResearchTableBlockEntity.SLOT_SAMPLE).getItem().isEmpty());
    }

    @Test
    void aGenomeFailsWhenTheChecksRunOut() {
        ResearchTableScreen screen = open(20);
        // Each status names the first missing input: a sample, then a reagent.
        type(screen, "!");
        assertEquals("> Insert a raw DNA sample", status(screen));
        insert(screen, DnaVialItem.rawOf(EntityType.COW));
        type(screen, "!");
        assertEquals("> Insert a sequencing reagent", status(screen));
        insert(screen, new ItemStack(ModItems.SEQUENCING_REAGENT.get()));
        // The first '!' analyses; the second checks an empty input.
        type(screen, "!!");
        assertEquals("> Fill in every base first", status(screen));

        StringBuilder wrong = new StringBuilder();
        for (char base : Sequencing.genome(LEVEL.getSeed(), COW, 5).toCharArray()) {
            wrong.append(other(base));
        }
        // Seven guesses with every base wrong use up all seven checks, so the sample is lost and
        // the player learns no base.
        type(screen, (wrong + "!").repeat(7));
        assertEquals("> Out of checks: sample used up", status(screen));
        assertTrue(output(screen).isEmpty());
        assertTrue(screen.getMenu().getSlot(ResearchTableBlockEntity.SLOT_SAMPLE).getItem().isEmpty());
        assertEquals(Sequencing.unknownMask(5), GenomeDatabase.mask(PLAYER, COW, 5));
    }
}
