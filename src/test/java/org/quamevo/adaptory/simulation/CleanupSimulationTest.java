/*
 * Builds a world of start-up size, gives one pawn four conversations at ticks 1 to 4, and runs
 * CleanupSimulation once directly with cleanupOldConversationsFrom set to 2. The pawn must then
 * hold only the conversations from ticks 3 and 4.
 */
package org.quamevo.adaptory.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.app.CommandLineOptions;

/**
 * Cleanup trims each pawn's conversations to the newest ones.
 */
class CleanupSimulationTest {

	@Test
	void keepsEachPawnsNewestConversations() {
		if (!CommandLineOptions.isInitialised()) {
			CommandLineOptions.initialise(new String[0]);
		}
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		final World world = new World(GameStarterState.STARTUP_GAME.getWorldWidth(),
				GameStarterState.STARTUP_GAME.getWorldHeight(), DatabaseLoadOption.FORCE_RELOAD,
				new NullGameStateResolver());
		final PawnWrite pawn = PawnWrite.newInstance(world.getCell(5, 5),
				world.getPawnTypesDatabase().requireForId("pawn"), 60, "Ada", 300 * 60);
		final SimulationConfig config = new SimulationConfig();
		// With a limit of 2 and four conversations, the two oldest (ticks 1 and 2) are the ones
		// that must go.
		config.cleanupOldConversationsFrom = 2;
		for (int tick = 1; tick <= 4; tick++) {
			// Each conversation's tick is the loop counter, so its tick alone identifies it in the
			// final check.
			PawnConversationWrite.newInstance(world, "from " + tick, "", tick, pawn, null);
		}

		new CleanupSimulation(config).manuallyCompute(world, 1, 1, LatencyCounter.ignored());

		// Sorting the ticks makes the check independent of the order in which the pawn's
		// conversations are returned.
		assertEquals(List.of(3, 4), pawn.getAllConversationsFrom().map(PawnConversationWrite::getTick).sorted());
	}
}
