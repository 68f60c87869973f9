/*
 * Runs a headless game on a new world and drives it only through pending world actions. It then
 * polls world snapshots until a condition holds or the wait runs out. Before each test, the ship
 * tiles are scanned to find a row and a first column inside the ship, and every building is placed
 * at an offset from that column on that row. place queues one debug building. connect places a run
 * of one type and then queues build actions that join each piece to its neighbours. building and
 * inState read results back from a snapshot. After each test the game is stopped, so every test
 * starts from a new world.
 */
package org.quamevo.adaptory.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.eclipse.jdt.annotation.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.CustomMassPacketImmutable;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.testing.HeadlessGame;

/**
 * Buildings placed in the crashed ship of a new world work through the game's simulations: gas
 * moves through pipes, a wire powers a lamp, a switch's signal reaches a light, the research
 * desk researches basics from data chips, and a dead pawn is carried into a cryochamber and revived
 * there.
 */
class BuildingNetworksTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;
	/** The ship's first inside column and the row its crew stands on. */
	private int x0, y;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
		// The scan below needs a snapshot that already holds the ship's buildings.
		WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> w.getBuildings().iterator().hasNext());
		// -1 and Integer.MAX_VALUE are the starting points for the max and the min. If no
		// ship-tile existed they would stay as they are, and y would become -2.
		int floor = -1;
		x0 = Integer.MAX_VALUE;
		for (BuildingRead b : world.getBuildings()) {
			if (b.requireBuildingType().getId().equals("ship-tile")) {
				floor = Math.max(floor, b.getPosition().getY());
				x0 = Math.min(x0, b.getPosition().getX() + 1);
			}
		}
		// Example: ship tiles spanning x 10 to 20 with a largest y of 30 give x0 = 11 and y = 29.
		y = floor - 1;
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	void gasMovesThroughPipesFromPumpToVent() throws Exception {
		place("gas-pump", 0);
		place("gas-vent", 4);
		connect("gas-pipe", 0, 4);
		// The first wait only shows that some mass packet exists. The second shows that the vent's
		// first input slot got mass. The vent is null-checked because it may not be in the
		// snapshot yet.
		HeadlessGame.waitFor(game, 60, w -> w.getMassPackets().iterator().hasNext());
		HeadlessGame.waitFor(game, 60, w -> building(w, "gas-vent") != null && building(w, "gas-vent").getInputMasses().get(0) != null);
	}

	@Test
	void packetOnPumpWithNoPipeHoldsThePumpsGas() throws Exception {
		place("gas-pump", 0);
		// Waiting for output in slot 0 gives the comparison below a primary element to check
		// against.
		WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> building(w, "gas-pump") != null && building(w, "gas-pump").getOutputMasses().get(0) != null);
		BuildingRead pump = building(world, "gas-pump");
		// a packet as the renderer sees one, on the pump's cell
		CustomMassPacketImmutable packet = (CustomMassPacketImmutable) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { CustomMassPacketImmutable.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getMassPacketType" -> world.requireMassPacketType("gas");
					case "getX" -> pump.getX();
					case "getY" -> pump.getY();
					// The proxy answers only the type and the position. Every other call,
					// getElementInsidePacket included, runs the interface's default method on
					// those answers.
					default -> InvocationHandler.invokeDefault(proxy, method, args);
				});
		// The element found for a gas packet on the pump's cell must be the primary element of the
		// pump's first output.
		assertEquals(pump.getOutputMasses().get(0).getPrimaryElement(), packet.getElementInsidePacket(world));
	}

	@Test
	void wirePowersLamp() throws Exception {
		place("generator", 0);
		place("lamp", 2);
		connect("wire", 0, 2);
		// The network check runs on the same snapshot in which the lamp first reads POWERED.
		WorldSnapshot world = HeadlessGame.waitFor(game, 60, w -> inState(w, "lamp", "POWERED"));
		assertTrue(world.getElectricityNetworks().iterator().hasNext());
	}

	@Test
	void switchSignalReachesLight() throws Exception {
		place("signal-switch", 0);
		place("signal-light", 3);
		connect("automation-wire", 0, 3);
		HeadlessGame.waitFor(game, 60, w -> inState(w, "signal-light", "LIT"));
	}

	@Test
	void researchDeskResearchesBasicsFromDataChips() throws Exception {
		// one research step uses up a whole data chip, so basics takes five steps
		game.getSimulationConfig().setResearchDataChipsConsumedPerCompletedResearchAction(1);
		place("research-desk", 3);
		HeadlessGame.waitFor(game, 60, w -> building(w, "research-desk") != null);
		// The debug action sets the stored masses of every building, with 1 as its parameter, so
		// no pawn has to deliver the data chips.
		WorldActionCommand fill = WorldActionCommand.newAction(WorldAction.DEBUG_SET_ALL_BUILDINGS_STORED_MASSES);
		fill.setDoubleParam(1);
		game.addPendingWorldAction(fill);
		WorldSnapshot world = HeadlessGame.latest(game);
		// The research is chosen only after the fill is queued, using the research node from a
		// fresh snapshot.
		game.addPendingWorldAction(WorldActionCommand.newSetCurrentResearch(world.requireResearchNode("basics")));

		world = HeadlessGame.waitFor(game, 60, w -> w.requireResearchNode("basics").getResearchProgress(w) > 0);
		// Progress strictly between 0 and 1 shows the research advances in steps rather than
		// finishing at once.
		assertTrue(world.requireResearchNode("basics").getResearchProgress(world) < 1);
		world = HeadlessGame.waitFor(game, 60, w -> w.requireResearchNode("basics").isResearchCompleted(w));
		// The completed research shows through gas-pipe becoming unlocked.
		assertTrue(world.requireBuildingType("gas-pipe").isUnlocked(world));
	}

	@Test
	void deadPawnIsCarriedIntoCryochamberAndRevived() throws Exception {
		place("cryochamber", 3);
		HeadlessGame.waitFor(game, 60, w -> building(w, "cryochamber") != null);
		// Kills the first pawn of the latest snapshot. The two waits below allow 120 each, twice
		// the other steps.
		game.addPendingWorldAction(WorldActionCommand.newDebugKill(HeadlessGame.latest(game).getPawns().first()));
		// A pawn stored inside a building shows the body was carried in. The next wait then needs
		// every pawn alive, which covers the revival.
		HeadlessGame.waitFor(game, 120, w -> w.getPawns().hasAny(PawnRead::hasStoredInsideBuilding));
		HeadlessGame.waitFor(game, 120, w -> !w.getPawns().hasAny(p -> !p.isAlive()));
	}

	private void place(String buildingTypeId, int dx) {
		WorldSnapshot world = HeadlessGame.latest(game);
		// Each call reads the latest snapshot only to look up types. Every piece is made of dirt,
		// and the last two arguments are 100 and 100 * 293 = 29300.
		game.addPendingWorldAction(WorldActionCommand.newDebugBuilding(x0 + dx, y, world.requireBuildingType(buildingTypeId),
				world.requireElement("dirt"), 100, 100 * 293));
	}

	/** A line of connective buildings, each joined to its neighbours as a drag in the build panel joins them. */
	private void connect(String buildingTypeId, int fromDx, int toDx) {
		// Both ends are inclusive, so fromDx 0 and toDx 4 place five pieces, from x0 to x0 + 4.
		for (int dx = fromDx; dx <= toDx; dx++) {
			place(buildingTypeId, dx);
		}
		// One snapshot serves all the joins, since only the building type is looked up from it.
		WorldSnapshot world = HeadlessGame.latest(game);
		for (int dx = fromDx; dx <= toDx; dx++) {
			WorldActionCommand join = WorldActionCommand.newBuild(new WorldPoint(x0 + dx, y), world.requireBuildingType(buildingTypeId), Rotation.ROTATED_0);
			join.connectWest = dx > fromDx;
			// With 0 to 4: dx 0 joins east only, dx 4 joins west only, and dx 1 to 3 join both
			// ways.
			join.connectEast = dx < toDx;
			game.addPendingWorldAction(join);
		}
	}

	/** Whether the world has a building of this type in this state. */
	private static boolean inState(WorldSnapshot world, String buildingTypeId, String stateLabel) {
		BuildingRead b = building(world, buildingTypeId);
		// hasState is tested first, so requireStateLabel is called only on a building that has a
		// state.
		return b != null && b.hasState() && b.requireStateLabel().equals(stateLabel);
	}

	private static @Nullable BuildingRead building(WorldSnapshot world, String buildingTypeId) {
		// Returns null while no building of the type exists yet, which keeps the waits above
		// polling.
		return world.getBuildings().getAllWithBuildingType(world.requireBuildingType(buildingTypeId)).firstOrNull();
	}
}
