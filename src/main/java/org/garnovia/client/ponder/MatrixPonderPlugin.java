/*
 * Registers Ponder storyboards for six multiblock structures. Each forComponents call lists the
 * block and item ids that open a scene, and addStoryBoard attaches a named scene built by a
 * MatrixPonderScenes method. The crusher casing, mechanical parts and electrical parts ids are in
 * two lists, so they are bound to both the crusher and the urm2 storyboards. The component lists
 * are the only link between the game's blocks and the scene code, so a segment left out of a list
 * gets no scene from it.
 */
package org.garnovia.client.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModItems;

/** Client-only Ponder registration. */
public class MatrixPonderPlugin implements PonderPlugin {

    /**
     * Scenes registered here are grouped under this id, which is the same "matrix" namespace that
     * the JEI plugin uses for its ids.
     */
    @Override
    public String getModId() {
        return "matrix";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // every segment of a structure opens the same storyboard
        helper.forComponents(ModBlocks.CRUSHER_CORE.getId(),
                ModBlocks.CRUSHER_CASING.getId(),
                ModBlocks.CRUSHER_MECHANICAL_PARTS.getId(),
                ModBlocks.CRUSHER_ELECTRICAL_PARTS.getId())
                .addStoryBoard("crusher", MatrixPonderScenes::crusher);
        // Reuses three crusher ids, so those components get a second storyboard on top of the
        // crusher one rather than replacing it.
        helper.forComponents(ModBlocks.URM2_FOUNDATION.getId(),
                ModBlocks.URM2_CENTRIFUGE.getId(),
                ModBlocks.CRUSHER_CASING.getId(),
                ModBlocks.CRUSHER_MECHANICAL_PARTS.getId(),
                ModBlocks.CRUSHER_ELECTRICAL_PARTS.getId())
                .addStoryBoard("urm2", MatrixPonderScenes::urm2);
        // The magnetic tape is an item and not a block segment, yet it is listed here so it also
        // opens the vm3 scene.
        helper.forComponents(ModBlocks.VM3_CASING.getId(),
                ModBlocks.VM3_CONSOLE.getId(),
                ModBlocks.VM3_TAPE_DRIVE.getId(),
                ModBlocks.VM3_MEMORY.getId(),
                ModBlocks.VM3_PROCESSOR.getId(),
                ModBlocks.VM3_POWER.getId(),
                ModItems.MAGNETIC_TAPE.getId())
                .addStoryBoard("vm3", MatrixPonderScenes::vm3);
        helper.forComponents(ModBlocks.MRS4_BED.getId(),
                ModBlocks.MRS4_PANEL.getId(),
                ModBlocks.MRS4_TANK.getId(),
                ModBlocks.MRS4_PIPEWORK.getId(),
                ModBlocks.MRS4_SYNTH.getId(),
                ModBlocks.MRS4_STAGE.getId(),
                ModBlocks.MRS4_EMITTER.getId(),
                ModBlocks.MRS4_CONSOLE.getId(),
                ModBlocks.MRS4_AIRLOCK.getId(),
                ModBlocks.MRS4_POWER.getId())
                .addStoryBoard("mrs4", MatrixPonderScenes::mrs4);
        // The empty DNA vial item sits among the twelve bm12 ids and opens the same scene.
        helper.forComponents(ModBlocks.BM12_CASING.getId(),
                ModBlocks.BM12_BIOCHAMBER.getId(),
                ModBlocks.BM12_GROWTH.getId(),
                ModBlocks.BM12_PROCESSOR.getId(),
                ModBlocks.BM12_CONVEYOR.getId(),
                ModBlocks.BM12_ENERGY.getId(),
                ModBlocks.BM12_PIPE.getId(),
                ModBlocks.BM12_VENT.getId(),
                ModBlocks.BM12_HATCH.getId(),
                ModBlocks.BM12_DECOR.getId(),
                ModBlocks.BM12_CONTROLLER.getId(),
                ModItems.EMPTY_DNA_VIAL.getId())
                .addStoryBoard("bm12", MatrixPonderScenes::bm12);
        // The PRM3 hull item is listed with the rack blocks, so the rack storyboard can be reached
        // from the hull as well.
        helper.forComponents(ModBlocks.MECH_RACK_BASE.getId(),
                ModBlocks.MECH_RACK_FRAME.getId(),
                ModBlocks.MECH_RACK_CATWALK.getId(),
                ModBlocks.MECH_RACK_ARM.getId(),
                ModBlocks.MECH_RACK_POWER.getId(),
                ModBlocks.MECH_RACK_CONTROLLER.getId(),
                ModItems.PRM3_HULL.getId())
                .addStoryBoard("mech_rack", MatrixPonderScenes::mechRack);
    }
}
