/*
 * Describes each placeable multiblock as a grid of component cells with a controller cell, and
 * turns a plan into world positions and a material count. A Plan wraps a CellRule that names the
 * block for a cell; componentAt forwards to it, bill walks every cell through componentAt, and
 * total sums the bill. toWorld re-bases a cell on the controller cell and rotates it to the
 * placement facing. ALL fixes the catalogue order and byId searches it.
 */
package org.garnovia.content.blueprint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

import org.garnovia.content.bm12.Bm12Layout;
import org.garnovia.content.bm12.Bm12Structure;
import org.garnovia.content.crusher.CrusherStructure;
import org.garnovia.content.mrs4.Mrs4Layout;
import org.garnovia.content.mrs4.Mrs4Structure;
import org.garnovia.content.rack.MechRackLayout;
import org.garnovia.content.rack.MechRackStructure;
import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.content.urm2.Urm2Structure;
import org.garnovia.content.vm3.Vm3Structure;
import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/** Catalogue of placeable machine plans. Each plan is a multiblock's component cells, size and
 *  controller cell. Registry lookups are deferred via {@link Supplier}s. */
public final class MachinePlans {
    private MachinePlans() {}

    /** Component block at a relative cell; {@code null} for an empty cell. */
    public interface CellRule {
        @Nullable Block at(int x, int y, int z);
    }

    /**
     * sizeX/Y/Z bound the cells walked by bill, from 0 up to size minus one on each axis;
     * ctrlX/Y/Z is the controller's cell in those same coordinates.
     */
    public record Plan(String id, String nameKey, int sizeX, int sizeY, int sizeZ,
                       int ctrlX, int ctrlY, int ctrlZ,
                       CellRule cells, Supplier<Block> assembled) {
        /** Component at a cell; {@code null} for an empty cell. */
        public @Nullable Block componentAt(int x, int y, int z) {
            return cells.at(x, y, z);
        }

        /** World position of cell {@code (x,y,z)} of this plan, placed facing {@code facing}. */
        public BlockPos toWorld(BlockPos controller, Direction facing, int x, int y, int z) {
            // The cell is made relative to the controller cell, rotated, then added to the
            // controller position; for the crusher, controller cell (1,1,1), cell (0,0,0) becomes
            // offset (-1,-1,-1) before rotation, and the controller cell itself always maps to the
            // controller position.
            return controller.offset(new BlockPos(x - ctrlX, y - ctrlY, z - ctrlZ).rotate(Urm2Layout.rotationFor(facing)));
        }

        /** Count of each component block over all cells of the plan. */
        public Map<Block, Integer> bill() {
            Map<Block, Integer> bill = new LinkedHashMap<>();
            // Cells are visited y, then z, then x, so the LinkedHashMap lists blocks in the order
            // they first appear from the bottom layer up; merge with Integer::sum starts each new
            // block at 1.
            for (int y = 0; y < sizeY; y++) {
                for (int z = 0; z < sizeZ; z++) {
                    for (int x = 0; x < sizeX; x++) {
                        Block b = componentAt(x, y, z);
                        if (b != null) {
                            bill.merge(b, 1, Integer::sum);
                        }
                    }
                }
            }
            return bill;
        }

        public int total() {
            // Equals the number of non-empty cells; the bill is rebuilt on every call.
            return bill().values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    public static final List<Plan> ALL = List.of(
            new Plan("crusher", "block.matrix.crusher", 3, 3, 3, 1, 1, 1,
                    CrusherStructure::componentAt, () -> ModBlocks.CRUSHER.get()),
            new Plan("urm2", "block.matrix.urm2", 7, 4, 4, 3, 0, 1,
                    Urm2Structure::componentAt, () -> ModBlocks.URM2.get()),
            new Plan("vm3", "block.matrix.vm3", 4, 2, 2, 3, 0, 0,
                    Vm3Structure::componentAt, () -> ModBlocks.VM3.get()),
            new Plan("mrs4", "block.matrix.mrs4", 15, 6, 7, 9, 1, 0,
                    (x, y, z) -> Mrs4Structure.componentAt(Mrs4Layout.index(x, y, z)), () -> ModBlocks.MRS4.get()),
            new Plan("bm12", "block.matrix.bm12", 7, 5, 5, 3, 1, 0,
                    (x, y, z) -> Bm12Structure.componentAt(Bm12Layout.index(x, y, z)), () -> ModBlocks.BM12.get()),
            new Plan("mech_rack", "block.matrix.mech_rack", 7, 10, 7, 0, 2, 0,
                    (x, y, z) -> MechRackStructure.componentAt(MechRackLayout.index(x, y, z)), () -> ModBlocks.MECH_RACK.get()));

    public static @Nullable Plan byId(String id) {
        // Linear scan in list order; returns null when no plan has the id.
        for (Plan plan : ALL) {
            if (plan.id().equals(id)) {
                return plan;
            }
        }
        return null;
    }
}
