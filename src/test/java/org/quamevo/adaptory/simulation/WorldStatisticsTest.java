/*
 * Before each test, a new world is started at speed 4, and after each test it is stopped, even
 * when the test fails. The test waits for a pawn and drops dirt items at its position. It then
 * orders a storage box built on that spot and waits for the built-boxes counter to reach exactly
 * 1. Next it picks that box out of the buildings at the spot, orders it taken down, and waits for
 * the deconstructed counter to reach exactly 1. Each wait throws AssertionError when its time
 * limit runs out.
 */
package org.quamevo.adaptory.simulation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.testing.HeadlessGame;

/**
 * The world statistics count what the pawns do in a new game, through the pawn state machine: a
 * building a pawn builds and one it takes down.
 */
class WorldStatisticsTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
		game.getControls().setSpeed(4);
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	void buildingsBuiltAndTakenDownByPawnsAreCounted() throws Exception {
		final WorldSnapshot world = HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty());
		// The same point is used for the material, the build order and the later lookup of the
		// box, so all three refer to one tile.
		final WorldPoint site = world.getPawns().first().getPosition();
		// the material for the build, beside the pawn
		game.addPendingWorldAction(WorldActionCommand.newDebugItem(site.x, site.y, world.requireItemType("raw"), world.requireElement("dirt"), 120, 120 * 293));
		game.addPendingWorldAction(WorldActionCommand.newBuild(site, world.requireBuildingType("storage-box"), Rotation.NO_ROTATION));
		// Requiring exactly 1 means the world must start with no storage box counted; the snapshot
		// that first shows the count is the one searched for the box.
		final BuildingRead box = HeadlessGame.waitFor(game, 120, w -> w.getWorldStatistics().getLong(WorldStat.TOTAL_STORAGE_BOXES_BUILT) == 1)
				.getBuildingsAt(site).filter(b -> b.requireBuildingType().getId().equals("storage-box")).first();
		game.addPendingWorldAction(WorldActionCommand.newDeconstruct(site, box));
		// The counter covers every kind of building, so any other deconstruction during the wait
		// would make the count differ from 1.
		HeadlessGame.waitFor(game, 120, w -> w.getWorldStatistics().getLong(WorldStat.TOTAL_BUILDINGS_DECONSTRUCTED) == 1);
	}
}
