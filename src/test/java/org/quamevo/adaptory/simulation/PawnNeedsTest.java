package org.quamevo.adaptory.simulation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.testing.HeadlessGame;

/**
 * Pawns see to their own needs in a new game, through the game's own simulations and pawn state
 * machine: they eat harvested food, sleep in a bed, talk to each other and write their diaries.
 */
class PawnNeedsTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;
	private WorldSnapshot world;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
		game.getControls().setSpeed(4);
		// Every test starts once pawns exist; this first snapshot is kept in world.
		world = HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty());
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	void aHungryPawnEatsHarvestedFood() throws Exception {
		// Full growth gives something to harvest straight away.
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_PLANT_GROWTH, 1.0));
		for (PlantRead plant : HeadlessGame.waitFor(game, 10, w -> w.getPlants().hasAny(p -> p.getGrowth() >= 1)).getPlants()) {
			// Every plant is ordered harvested, not only the ripe ones.
			game.addPendingWorldAction(WorldActionCommand.newHarvest(plant.getPosition(), plant));
		}
		// The wait expects hunger to rise from 0.1 past 0.3, which eating does here.
		game.addPendingWorldAction(WorldActionCommand.newSetEveryonesHunger(0.1));
		HeadlessGame.waitFor(game, 120, w -> w.getPawns().hasAny(p -> p.getHunger() > 0.3));
	}

	@Test
	void aTiredPawnSleepsInABed() throws Exception {
		// The bed goes on the first pawn's own tile.
		game.addPendingWorldAction(WorldActionCommand.newDebugBuilding(world.getPawns().first().getX(), world.getPawns().first().getY(),
				world.requireBuildingType("bed"), world.requireElement("dirt"), 100, 100 * 293));
		// a pawn looks for a bed when it gets tired, and again only a while later: the bed is there first
		final int placed = HeadlessGame.waitFor(game, 10, w -> w.getBuildings().hasAny(b -> b.requireBuildingType().isBedBuilding())).getTick();
		// The bed must stand before the pawns are made tired.
		HeadlessGame.waitFor(game, 10, w -> w.getTick() > placed + 10);
		game.addPendingWorldAction(WorldActionCommand.newSetEveryonesStamina(0.12));
		HeadlessGame.waitFor(game, 120, w -> w.getPawns().hasAny(p -> p.requireState().getLabel().equals("IN_BED")));
	}

	@Test
	void lonelyPawnsTalkToEachOther() throws Exception {
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_SET_EVERYONES_SOCIAL, 0));
		// Any conversation at all passes.
		HeadlessGame.waitFor(game, 60, w -> w.getPawnConversations().iterator().hasNext());
	}

	@Test
	void pawnsWriteTheirDiaries() throws Exception {
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.DEBUG_EVERYONE_WRITE_DIARY));
		// Any diary entry at all passes.
		HeadlessGame.waitFor(game, 60, w -> w.getDiaryEntries().iterator().hasNext());
	}
}
