/*
 * Checks the wrench helpers of TestWorld against the machine plans. Every plan in MachinePlans.ALL
 * is built and assembled at its own controller position. A crusher then loses one of its cells,
 * which should drop that cell's item and turn the controller back into a plain core. An incomplete
 * crusher and a lone casing each get a wrench message that says what is wrong.
 */
package org.garnovia.content.crusher;

import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.garnovia.TestWorld;
import org.garnovia.content.blueprint.MachinePlans;
import org.garnovia.registry.ModBlocks;
import org.junit.jupiter.api.Test;

/** Wrench assembly and break-down of the six multiblock machines. */
class MachineAssemblyTest {

    @Test
    void eachPlanBecomesItsMachineUnderTheWrench() {
        // Plans take the facings in turn through i % 4, so the first four plans cover all four
        // directions and any later plans repeat them.
        Direction[] facings = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int i = 0; i < MachinePlans.ALL.size(); i++) {
            MachinePlans.Plan plan = MachinePlans.ALL.get(i);
            // Each plan gets its own controller 40 blocks further along x; the third plan (i = 2),
            // for example, sits at x 1080.
            BlockPos controller = new BlockPos(1000 + 40 * i, 64, 0);
            String message = TestWorld.assemble(plan.id(), controller, facings[i % 4]);
            // Only the ending of the message is checked, so whatever machine name comes before
            // "assembled" passes.
            assertTrue(message.endsWith("assembled"), plan.id() + ": " + message);
            assertTrue(LEVEL.getBlockState(controller).is(plan.assembled().get()), plan.id());
            assertNotNull(LEVEL.getBlockEntity(controller), plan.id());
        }
    }

    @Test
    void breakingACellTakesTheMachineApart() {
        BlockPos controller = new BlockPos(1000, 64, 100);
        assertEquals("Crusher assembled", TestWorld.assemble("crusher", controller, Direction.NORTH));
        // The pick-block item of the cell under the controller must be the component the structure
        // puts at (1, 0, 1); the drop check below matches against this item.
        BlockPos cell = controller.below();
        ItemStack picked = LEVEL.getBlockState(cell).getBlock().getCloneItemStack(LEVEL, cell, LEVEL.getBlockState(cell));
        assertTrue(picked.is(CrusherStructure.componentAt(1, 0, 1).asItem()));

        // With instabuild off, destroyBlock breaks the block as in survival, so the cell drops its
        // item instead of vanishing.
        PLAYER.getAbilities().instabuild = false;
        PLAYER.gameMode.destroyBlock(cell);

        assertTrue(LEVEL.getBlockState(cell).isAir());
        assertTrue(LEVEL.getBlockState(controller).is(ModBlocks.CRUSHER_CORE.get()));
        // Drops are looked for in a box around the controller, widened by 3 blocks on every side.
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(controller).inflate(3));
        assertTrue(drops.stream().anyMatch(drop -> drop.getItem().is(picked.getItem())));
    }

    @Test
    void anIncompleteMachineSaysWhatIsMissing() {
        BlockPos controller = new BlockPos(1000, 64, 200);
        // build places the plan's blocks without the wrench. Clearing the block above the
        // controller leaves 26 of the 27, which the message reports.
        TestWorld.build(TestWorld.plan("crusher"), controller, Direction.NORTH);
        LEVEL.setBlock(controller.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals("Crusher incomplete: 26/27 blocks in place", TestWorld.wrench(controller));
        assertTrue(LEVEL.getBlockState(controller).is(ModBlocks.CRUSHER_CORE.get()));

        BlockPos lone = new BlockPos(1000, 64, 300);
        // A casing with no controller around it, so the wrench has no machine to join it to.
        LEVEL.setBlock(lone, ModBlocks.BM12_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
        assertEquals("No BM-12 controller in place for this block", TestWorld.wrench(lone));
    }
}
