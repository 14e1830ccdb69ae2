package org.garnovia.content.mrs4;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlocks;
import org.jetbrains.annotations.Nullable;

/**
 * Reconocimiento, montaje y desmontaje de la MRS4. Un bloque juega si encaja con ALGUNA
 * pose horizontal del multibloque.
 */
public final class Mrs4Structure {

	/** Piezas totales de la estructura. */
	public static final int TOTAL;
	static {
		// Every schema character other than '.' counts as a piece. assembleOrScore only assembles
		// when matchCount reaches this total.
		int n = 0;
		for (int i = 0; i < Mrs4Layout.CELLS; i++)
			if (Mrs4Layout.schema(i) != '.') n++;
		TOTAL = n;
	}

	/** Índice del controlador. */
	private static final int CTRL = Mrs4Layout.index(Mrs4Layout.CTRL_X, Mrs4Layout.CTRL_Y, Mrs4Layout.CTRL_Z);

	private Mrs4Structure() {
	}

	/** Bloque registrado para un carácter del schema; null si no es pieza del multibloque. */
	public static @Nullable Block component(char c) {
		return switch (c) {
			case 'S' -> ModBlocks.MRS4_BED.get();
			case 'O' -> ModBlocks.MRS4_PANEL.get();
			case 'R' -> ModBlocks.MRS4_TANK.get();
			case 'T' -> ModBlocks.MRS4_PIPEWORK.get();
			case 'B' -> ModBlocks.MRS4_SYNTH.get();
			case 'F' -> ModBlocks.MRS4_STAGE.get();
			case 'E' -> ModBlocks.MRS4_EMITTER.get();
			case 'P' -> ModBlocks.MRS4_CONSOLE.get();
			case 'W' -> ModBlocks.MRS4_AIRLOCK.get();
			case 'G' -> ModBlocks.MRS4_POWER.get();
			default -> null;
		};
	}

	/** true si el estado es una pieza del multibloque. */
	public static boolean isComponent(BlockState state) {
		// Must list the same characters as the cases in component(). A character missing here
		// would not be recognised as a component.
		for (char c : "SORTBFEPWG".toCharArray())
			if (state.is(component(c))) return true;
		return false;
	}

	/** Bloque esperado para el índice `i`, o null si el hueco está vacío. */
	public static @Nullable Block componentAt(int i) {
		return component(Mrs4Layout.schema(i));
	}

	/** {@code true} si, en la pose {@code facing} con el controller en {@code controller}, la celda {@code i}
	 *  tiene su pieza. */
	private static boolean matches(LevelReader level, BlockPos controller, Direction facing, int i) {
		Block block = componentAt(i);
		int[] cell = Mrs4Layout.cell(i);
		// A schema hole (null block) never matches, so holes never add to the count.
		return block != null && level.getBlockState(
				Mrs4Layout.toWorld(controller, facing, cell[0], cell[1], cell[2])).is(block);
	}

	private static int matchCount(LevelReader level, BlockPos controller, Direction facing) {
		int n = 0;

		for (int i = 0; i < Mrs4Layout.CELLS; i++)
			if (matches(level, controller, facing, i)) n++;

		return n;
	}

	/**
	 * Prueba todas las poses en las que encaja el bloque clicado; si una está completa, la monta
	 * y devuelve {@link #TOTAL}. Si no, devuelve el mayor número de piezas encontradas en una pose.
	 */
	public static int assembleOrScore(Level level, BlockPos clicked) {
		BlockState clickedState = level.getBlockState(clicked);
		int best = 0;

		// Tries every horizontal facing and every cell the clicked block could fill. Each pair
		// gives one candidate controller position.
		for (Direction facing : Direction.Plane.HORIZONTAL) {
			for (int i = 0; i < Mrs4Layout.CELLS; i++) {
				Block block = componentAt(i);
				if (block == null || !clickedState.is(block)) continue;

				BlockPos controller = Mrs4Layout.controllerFor(clicked, facing, i);
				// Rejects a candidate pose when its controller cell does not hold the controller
				// piece, before counting all cells.
				if (!matches(level, controller, facing, CTRL)) continue;

				int count = matchCount(level, controller, facing);
				// The first complete pose found is assembled and the search stops. Otherwise the
				// best partial count is kept for feedback.
				if (count == TOTAL) {
					assemble(level, controller, facing);
					return TOTAL;
				}
				best = Math.max(best, count);
			}
		}
		return best;
	}

	/** Sustituye todas las piezas por el controlador, el puerto eléctrico y las celdas
	 *  de la máquina montada.
	 */
	private static void assemble(Level level, BlockPos controller, Direction facing) {

		for (int i = 0; i < Mrs4Layout.CELLS; i++) {
			if (componentAt(i) == null) continue;
			int[] c = Mrs4Layout.cell(i);

			BlockState state;
			// The controller cell gets the controller block and the power cell gets the power
			// port. Every other piece becomes a part whose CELL lets it find the controller again.
			if (i == CTRL)
				state = ModBlocks.MRS4.get().defaultBlockState().setValue(Mrs4ControllerBlock.FACING, facing);
			else if (i == Mrs4PowerPortBlock.INDEX)
				state = ModBlocks.MRS4_POWER_PORT.get().defaultBlockState().setValue(Mrs4PowerPortBlock.HORIZONTAL_FACING, facing);
			else {
				state = ModBlocks.MRS4_PART.get().defaultBlockState()
						.setValue(Mrs4PartBlock.FACING, facing)
						.setValue(Mrs4PartBlock.CELL, i);
			}
			level.setBlock(Mrs4Layout.toWorld(controller, facing, c[0], c[1], c[2]), state, Block.UPDATE_ALL);
		}
		// Runs after all blocks are placed, so the port capabilities are looked up again against
		// the new block entities.
		invalidateCapabilities(level, controller, facing);

		level.playSound(null, controller, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1f, 0.6f);
		level.playSound(null, controller, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.8f, 0.8f);
	}

	/**
	 * Devuelve la estructura a sus piezas componente. La pieza en {@code brokenPos} no se repone.
	 * @param brokenPos posición de la pieza rota, o null
	 * @param dropBroken si la pieza rota deja su item
	 */
	public static void disassemble(Level level, BlockPos controller, Direction facing,
	                               @Nullable BlockPos brokenPos, boolean dropBroken) {
		if (level.isClientSide()) return;
		// The flag is set before any block is replaced. Replacing cells fires onRemove on the
		// other parts, which call back into this method; those calls return here.
		if (!(level.getBlockEntity(controller) instanceof Mrs4ControllerBlockEntity mrs) || mrs.isDisassembled()) return;
		mrs.markDisassembled();

		// Contents are dropped while the controller block entity still exists, before its cell is
		// replaced.
		mrs.dropContents();

		for (int i = 0; i < Mrs4Layout.CELLS; i++) {
			Block component = componentAt(i);
			if (component == null) continue;
			int[] c = Mrs4Layout.cell(i);

			BlockPos p = Mrs4Layout.toWorld(controller, facing, c[0], c[1], c[2]);

			// A null brokenPos never equals p, so in that case every cell is restored.
			if (p.equals(brokenPos)) {
				if (dropBroken) Block.popResource(level, p, new ItemStack(component));
			} else {
				// Only cells that still hold a machine block are restored. A cell changed to
				// something else is left as it is.
				BlockState st = level.getBlockState(p);
				if (st.is(ModBlocks.MRS4.get()) || st.is(ModBlocks.MRS4_PART.get())
						|| st.is(ModBlocks.MRS4_POWER_PORT.get()))
					level.setBlock(p, component.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		invalidateCapabilities(level, controller, facing);

	}

	/** Invalida las capabilities de los dos puertos de item. */
	public static void invalidateCapabilities(Level level, BlockPos controller, Direction forward) {
		// Only the two item-port cells are invalidated; the power port is not included.
		level.invalidateCapabilities(Mrs4Layout.toWorld(controller, forward, Mrs4Layout.INLET_X, Mrs4Layout.INLET_Y, Mrs4Layout.INLET_Z));
		level.invalidateCapabilities(Mrs4Layout.toWorld(controller, forward, Mrs4Layout.OUTPUT_X, Mrs4Layout.OUTPUT_Y, Mrs4Layout.OUTPUT_Z));
	}

	/** Item de una pieza, o vacío si el índice no tiene pieza. */
	public static ItemStack componentStack(int index) {
		Block block = componentAt(index);
		// Returns an empty stack for a schema hole.
		return block == null ? ItemStack.EMPTY : new ItemStack(block);
	}
}
