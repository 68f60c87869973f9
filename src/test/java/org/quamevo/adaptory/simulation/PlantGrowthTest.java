/*
 * Starts a headless game in which every plant growth test succeeds, waits for the first plants,
 * and notes the sprout's growth. It then waits until the berry bush can be harvested and checks
 * that its growth state label is GROWTH_FULL and that the sprout grew as well. The world is
 * stopped in a finally block, so the simulation thread ends even when a wait times out or an
 * assertion fails.
 */
package org.quamevo.adaptory.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.testing.HeadlessGame;

/**
 * The plants of a new world grow through their state machine (PlantTask.possiblyExecuteGrowth and
 * updateGrowthState) until the fruiting one can be harvested.
 */
class PlantGrowthTest {

	@Test
	void plantsOfANewWorldGrowUntilOneCanBeHarvested() throws Exception {
		OniTestGame game = HeadlessGame.newGame();
		// every growth test succeeds, so growing does not take minutes
		game.getSimulationConfig().plantGrowthTestChance = 1;
		GameStarterAndStopper starter = HeadlessGame.startNewWorld(game);
		try {
			WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> w.getPlants().iterator().hasNext());
			// This is taken from the first snapshot that holds any plant; the later check needs a
			// strictly greater value, so a sprout already at its top growth would fail it.
			float sproutAtStart = plant(world, "sprout").getGrowth();

			// If the snapshot has no berry bush, plant throws AssertionError inside the predicate,
			// and this escapes waitFor at once instead of polling for 120 s.
			world = HeadlessGame.waitFor(game, 120, w -> plant(w, "berry-bush").hasEnoughGrowthToHarvest());
			assertEquals("GROWTH_FULL", plant(world, "berry-bush").requireGrowthState().getLabel());
			assertTrue(plant(world, "sprout").getGrowth() > sproutAtStart);
		} finally {
			HeadlessGame.stop(game, starter);
		}
	}

	/**
	 * Returns the first plant of the type in the snapshot's iteration order and fails the test
	 * when the type is absent.
	 */
	private static PlantRead plant(WorldSnapshot world, String plantTypeId) {
		for (PlantRead plant : world.getPlants()) {
			if (plant.requirePlantType().getId().equals(plantTypeId)) {
				return plant;
			}
		}
		throw new AssertionError("no " + plantTypeId + " in the world");
	}
}
