package org.quamevo.adaptory.concurrency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.game.GameInitState;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.simulation.GameEventSimulation;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.testing.HeadlessGame;

/**
 * The game event simulation runs on its own interval, not on the element simulation's. In this
 * package to step it through WorldSimulationWithCallback.compute as the orchestrator does.
 */
class GameEventIntervalTest {

	@Test
	void gameEventsRunOnTheirOwnInterval() {
		final OniTestGame game = HeadlessGame.newGame();
		// Runs on ticks 2, 5, ...; the element interval (4) would run it first on tick 3.
		game.getSimulationConfig().onlyRunGameEventSimulationEveryTicks = 3;
		// Only the tick on which the world leaves INIT is checked.
		game.getSimulationConfig().diaryGeneration = false;
		final World world = new World(GameStarterState.STARTUP_GAME.getWorldWidth(),
				GameStarterState.STARTUP_GAME.getWorldHeight(), DatabaseLoadOption.FORCE_RELOAD,
				new NullGameStateResolver());
		final GameEventSimulation events = new GameEventSimulation(game);
		// The new-game event, selected while the world is in INIT, moves it on when it runs.
		while (world.getInitState() == GameInitState.INIT) {
			// The tick moves first, so the first compute sees tick 1.
			world.incrementTick();
			events.compute(world, 1, 1, LatencyCounter.ignored(), true);
		}
		// Tick 2 and not 3 shows that the event interval decided the run, not the element one. If
		// the new-game event never moves the world out of INIT, the loop above never ends and the
		// test hangs instead of failing.
		assertEquals(2, world.getTick());
	}
}
