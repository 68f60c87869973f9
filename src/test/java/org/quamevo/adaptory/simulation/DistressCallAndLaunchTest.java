package org.quamevo.adaptory.simulation;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jdt.annotation.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.testing.HeadlessGame;

/**
 * The story's two ends in a new world: a transmitter's distress call, ordered as its building panel
 * orders it, is sent by a pawn and fires the transmission game event; the crashed ship, once the
 * crew has investigated it, is launched as its panel launches it.
 */
class DistressCallAndLaunchTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
		// Both tests take positions or state from the crashed-ship building, so it must exist
		// first.
		HeadlessGame.waitFor(game, 60, w -> building(w, "crashed-ship") != null);
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	void pawnSendsDistressCallAndTransmissionFires() throws Exception {
		// beside the crashed-ship building, on the floor of the ship
		WorldSnapshot world = HeadlessGame.latest(game);
		BuildingRead ship = building(world, "crashed-ship");
		game.addPendingWorldAction(WorldActionCommand.newDebugBuilding(ship.getPosition().getX() - 2, ship.getPosition().getY(),
				world.requireBuildingType("transmitter"), world.requireElement("dirt"), 100, 100 * 293));
		// The call is only ordered once the transmitter reports READY. hasState comes before
		// requireStateLabel.
		world = HeadlessGame.waitFor(game, 60, w -> building(w, "transmitter") != null && building(w, "transmitter").hasState()
				&& building(w, "transmitter").requireStateLabel().equals("READY"));

		// SelectedBuildingPanel's transmitDistressCall
		game.addPendingWorldAction(WorldActionCommand.newSetBuildingOperationRequestOn(building(world, "transmitter")));
		HeadlessGame.waitFor(game, 60, w -> w.getPawns().hasAny(p -> p.hasState() && p.requireStateLabel().equals("TRANSMITTING")));
		// The transmitter is swapped for a transmitter-complete building. The assertion below
		// checks that the old one is gone.
		world = HeadlessGame.waitFor(game, 60, w -> w.isDistressTransmissionSent() && building(w, "transmitter-complete") != null);
		assertNull(building(world, "transmitter"));
		// A diary entry on the "transmission" topic shows that the game event fired.
		HeadlessGame.waitFor(game, 60, w -> w.getPawns().hasAny(p -> p.getAllPossibleDiaryEntries().copy()
				.stream().anyMatch(e -> e.requireTopic().getId().equals("transmission"))));
	}

	@Test
	void investigatedCrashedShipIsLaunched() throws Exception {
		// the crew investigates the ship of its own accord
		HeadlessGame.waitFor(game, 120, WorldSnapshot::isCrashedShipInvestigated);
		// a dug tile's raw dirt, which the pawns carry to the ship's supplied slot
		game.addPendingWorldAction(WorldActionCommand.newDig(PawnErrandsTest.reachableDiggableTile(game)));
		// The launch is queued only after the ship holds some of that dirt.
		HeadlessGame.waitFor(game, 120, w -> building(w, "crashed-ship").getTotalStoredMass() > 0);

		// SelectedBuildingPanel's launchCrashedShip
		game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.LAUNCH_CRASHED_SHIP));
		// Launching removes the ship's building as well as setting the flag.
		HeadlessGame.waitFor(game, 60, w -> w.isCrashedShipLaunched() && building(w, "crashed-ship") == null);
	}

	private static @Nullable BuildingRead building(WorldSnapshot world, String buildingTypeId) {
		return world.getBuildings().getAllWithBuildingType(world.requireBuildingType(buildingTypeId)).firstOrNull();
	}
}
