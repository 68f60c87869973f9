/*
 * Starts a headless game on a new world and takes an iterator over the buildings in a cell range.
 * It checks that reading the buildings by index gives the same buildings in the same order as
 * iterating them. The game is created before each test and stopped after it.
 */
package org.quamevo.adaptory.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingsReadIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.testing.HeadlessGame;

/**
 * The buildings of a new world's crashed ship, read from a range of several rows and columns.
 */
class WorldCellContentsIteratorTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	@SuppressWarnings("deprecation")
	void getByIndexFollowsIterationOrder() throws Exception {
		WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> w.getBuildings().iterator().hasNext());
		// The range runs from 0 to the width and from 0 to the height, covering the whole world,
		// so every ship building falls inside it.
		BuildingsReadIterator buildings = world.getBuildingsBetween(0, world.getWidth(), 0, world.getHeight());
		List<Long> iterated = new ArrayList<>();
		List<Long> indexed = new ArrayList<>();
		for (BuildingRead b : buildings.copy()) {
			iterated.add(b.getId());
			// indexed.size() is the loop position: 0 for the first iterated building, 1 for the
			// second, and so on. Each iterated id is therefore paired with get at its own index.
			indexed.add(buildings.get(indexed.size()).getId());
		}
		assertEquals(iterated, indexed);
	}
}
