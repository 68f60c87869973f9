package org.quamevo.adaptory.simulation;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.eclipse.jdt.annotation.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.testing.HeadlessGame;

/**
 * Pawns carry out the player's orders in a new game, through the game's own simulations and pawn
 * state machine: a tile marked for digging is dug, a placed building is supplied and built, a building
 * is turned off and locked, and a storage box is filled and emptied.
 */
class PawnErrandsTest {

	private OniTestGame game;
	private GameStarterAndStopper starter;

	@BeforeEach
	void startNewWorld() throws Exception {
		game = HeadlessGame.newGame();
		starter = HeadlessGame.startNewWorld(game);
		// Waits below are in wall-clock seconds, so a higher speed fits more ticks into each wait.
		game.getControls().setSpeed(4);
	}

	@AfterEach
	void stop() throws Exception {
		HeadlessGame.stop(game, starter);
	}

	@Test
	void aPawnDigsAMarkedTileAndLeavesRawMaterial() throws Exception {
		digNextToAPawn();
		// Polled every 100 ms for exactly 1: a count that passes 1 between two polls makes this
		// wait time out.
		HeadlessGame.waitFor(game, 10, w -> w.getWorldStatistics().getLong(WorldStat.TOTAL_TILES_DUG) == 1);
	}

	@Test
	void aPlacedBuildingIsSuppliedAndBuilt() throws Exception {
		// the dug tile's raw dirt is what the build is made of
		digNextToAPawn();
		final WorldSnapshot world = HeadlessGame.latest(game);
		// The pawn's own tile is the build site, so it is floor and the pawns can reach it.
		final WorldPoint site = world.getPawns().first().getPosition();
		game.addPendingWorldAction(WorldActionCommand.newBuild(site, world.requireBuildingType("gas-pipe"), Rotation.NO_ROTATION));
		HeadlessGame.waitFor(game, 120, w -> w.getBuildingsAt(site).hasAny(b -> b.requireBuildingType().getId().equals("gas-pipe")));
	}

	@Test
	void aDigWhoseDiggerIsMovedAwayIsStillDug() throws Exception {
		final WorldPoint tile = reachableDiggableTile(game);
		game.addPendingWorldAction(WorldActionCommand.newDig(tile));
		// The digger is found by its state, so it is whichever pawn took the errand.
		final PawnRead digger = HeadlessGame.waitFor(game, 30, w -> w.getPawns().hasAny(p -> p.requireState().getLabel().equals("DIGGING")))
				.getPawns().filter(p -> p.requireState().getLabel().equals("DIGGING")).first();
		// the player's move order takes the pawn off its errand: the errand must be let go
		game.addPendingWorldAction(WorldActionCommand.newPawnMove(digger.getPosition().add(tile.x < digger.getX() ? 3 : -3, 0), digger));
		// The tile turns non-solid only if a pawn takes the errand up again.
		HeadlessGame.waitFor(game, 60, w -> !w.getCell(tile).getElement().isSolid());
	}

	@Test
	void aLampIsTurnedOffAndADoorLockedByPawns() throws Exception {
		// Assumes at least two free tiles; get(1) throws otherwise.
		final List<WorldPoint> free = freeFloorBesidePawns(HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty()));
		final BuildingRead lamp = place("lamp", free.get(0));
		final BuildingRead door = place("door", free.get(1));
		game.addPendingWorldAction(WorldActionCommand.newToggleBuildingOff(lamp.getPosition(), lamp));
		game.addPendingWorldAction(WorldActionCommand.newLockBuilding(door.getPosition(), door));
		// Both orders are pawn errands, so neither holds at once; one wait covers both.
		HeadlessGame.waitFor(game, 60, w -> w.getBuildings().requireById(lamp.getId()).isTurnedOff() && w.getBuildings().requireById(door.getId()).isLockedState());
	}

	@Test
	void itemsAreStoredInAStorageBoxAndTakenOutForABuild() throws Exception {
		final WorldSnapshot world = HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty());
		final List<WorldPoint> free = freeFloorBesidePawns(world);
		final WorldPoint box = place("storage-box", free.get(0)).getPosition();
		for (int i = 0; i < 2; i++) {
			// Two items of 80 kg raw dirt on the same tile, 160 kg in all.
			game.addPendingWorldAction(WorldActionCommand.newDebugItem(free.get(1).x, free.get(1).y, world.requireItemType("raw"), world.requireElement("dirt"), 80, 80 * 293));
		}
		// the box takes at least 80 kg of the 160; the build of 100 kg needs some of it back
		HeadlessGame.waitFor(game, 60, w -> rawMassAt(w, box) >= 80);
		// Taken from the snapshot before the items were dropped: where the first pawn stood then.
		final WorldPoint site = world.getPawns().first().getPosition();
		game.addPendingWorldAction(WorldActionCommand.newBuild(site, world.requireBuildingType("gas-pipe"), Rotation.NO_ROTATION));
		// Both at once: the pipe stands and the box holds less raw mass than the 80 kg waited for
		// above.
		HeadlessGame.waitFor(game, 120, w -> w.getBuildingsAt(site).hasAny(b -> b.requireBuildingType().getId().equals("gas-pipe")) && rawMassAt(w, box) < 80);
	}

	@Test
	void aPawnWhoseSupplyLoadIsDroppedGoesOnWithItsWork() throws Exception {
		final WorldSnapshot world = HeadlessGame.waitFor(game, 30, w -> !w.getPawns().isEmpty());
		final List<WorldPoint> free = freeFloorBesidePawns(world);
		// Material goes on the first free tile and the build on the last; with a single free tile
		// both are the same tile.
		final WorldPoint site = free.get(free.size() - 1);
		game.addPendingWorldAction(WorldActionCommand.newDebugItem(free.get(0).x, free.get(0).y, world.requireItemType("raw"), world.requireElement("dirt"), 120, 120 * 293));
		game.addPendingWorldAction(WorldActionCommand.newBuild(site, world.requireBuildingType("gas-pipe"), Rotation.NO_ROTATION));
		// the Drop button on the Properties tab of the pawn carrying the build's material
		final Predicate<PawnRead> carrier = p -> p.hasAnyCurrentSupplyGoals() && p.getCarryingSlotMass() != null;
		// A pawn with a supply goal that also carries something, so the drop hits a load on its
		// way to the build.
		final PawnRead pawn = HeadlessGame.waitFor(game, 60, w -> w.getPawns().hasAny(carrier)).getPawns().filter(carrier).first();
		game.addPendingWorldAction(WorldActionCommand.newPawnDropContentsOfSlot(pawn, "carrying"));
		// The pipe can only stand if a pawn takes up the supply again after the drop.
		HeadlessGame.waitFor(game, 120, w -> w.getBuildingsAt(site).hasAny(b -> b.requireBuildingType().getId().equals("gas-pipe")));
	}

	/**
	 * Sum of the raw items' masses on the tile, 0 when there are none; both 80 kg items in the box
	 * give 160.
	 */
	private static double rawMassAt(final WorldSnapshot world, final WorldPoint p) {
		double mass = 0;
		for (ItemRead item : world.getItemsAt(p)) {
			if (item.requireItemType().isRaw()) mass += item.getMass();
		}
		return mass;
	}

	/** Places a building as the sandbox tools do and returns it once it stands. */
	private BuildingRead place(final String type, final WorldPoint p) throws Exception {
		final WorldSnapshot world = HeadlessGame.latest(game);
		game.addPendingWorldAction(WorldActionCommand.newDebugBuilding(p.x, p.y, world.requireBuildingType(type), world.requireElement("dirt"), 100, 100 * 293));
		// The first building of that type on the tile; fails the test if none stands within 10 s.
		return HeadlessGame.waitFor(game, 10, w -> w.getBuildingsAt(p).hasAny(b -> b.requireBuildingType().getId().equals(type)))
				.getBuildingsAt(p).filter(b -> b.requireBuildingType().getId().equals(type)).first();
	}

	/** Empty floor tiles (no building, pawn, plant or item, standing on the hull) beside the pawns. */
	private static List<WorldPoint> freeFloorBesidePawns(final WorldSnapshot world) {
		// A list keeps the pawns' order and left-to-right order; contains() skips a tile that two
		// pawns' ranges share.
		final List<WorldPoint> free = new ArrayList<>();
		for (PawnRead pawn : world.getPawns()) {
			// Only the pawn's own row, two tiles either side: at most 5 tiles per pawn.
			for (int dx = -2; dx <= 2; dx++) {
				final WorldPoint p = pawn.getPosition().add(dx, 0);
				// The tile at y + 1 is the one stood on and must hold an impassable building.
				if (!free.contains(p) && world.isValidWithinParentWorld(p) && !world.getCell(p).getElement().isSolid()
						&& world.getBuildingsAt(p).isEmpty() && world.getPawnsAt(p).isEmpty() && world.getPlantsAt(p).isEmpty()
						&& world.getItemsAt(p).isEmpty() && world.getBuildingsAt(p.add(0, 1)).hasAny(b -> b.requireBuildingType().isImpassable())) {
					free.add(p);
				}
			}
		}
		return free;
	}

	/** Marks for digging a solid tile that the pawns can reach, as the dig tool does, and waits for it to be dug. */
	private WorldPoint digNextToAPawn() throws Exception {
		final WorldPoint tile = reachableDiggableTile(game);
		game.addPendingWorldAction(WorldActionCommand.newDig(tile));
		// Waits for the tile to be dug, then checks that it left raw material behind.
		HeadlessGame.waitFor(game, 60, w -> !w.getCell(tile).getElement().isSolid());
		assertTrue(HeadlessGame.latest(game).getItemsAt(tile).hasAny(item -> item.requireItemType().isRaw()));
		return tile;
	}

	/**
	 * A solid tile that the pawns can reach. The crashed ship's hull closes the pawns in, so a hull
	 * tile with ground behind it is taken down first, as a player would.
	 */
	static WorldPoint reachableDiggableTile(final OniTestGame game) throws Exception {
		// Ready only once the first pawn's cell has a network id other than 0, because reachable()
		// matches tiles against that id.
		final Predicate<WorldSnapshot> pawnsStand = w -> !w.getPawns().isEmpty()
				&& w.getPawnPathfinderWithPassableDoors().getAccessibilityNetworkIdFor(w.getCell(w.getPawns().first().getPosition())) != 0;
		final WorldSnapshot world = HeadlessGame.waitFor(game, 30, pawnsStand);
		final WorldPoint tile = reachable(world, (w, p) -> w.getCell(p).getElement().isDiggable());
		// Ground already in reach means no hull has to come down.
		if (tile != null) return tile;
		final WorldPoint hull = reachable(world, (w, p) -> w.getBuildingsAt(p).hasAny(b -> b.requireBuildingType().isImpassable())
				&& Stream.of(p.add(1, 0), p.add(-1, 0), p.add(0, 1), p.add(0, -1)).anyMatch(n -> w.isValidWithinParentWorld(n) && w.getCell(n).getElement().isDiggable()));
		assertNotNull(hull, "no hull tile with ground behind it near the pawns");
		// Only the first building on the hull tile is taken down.
		game.addPendingWorldAction(WorldActionCommand.newDeconstruct(hull, world.getBuildingsAt(hull).first()));
		// Waits until taking the hull down has opened a way, then searches again on that same
		// snapshot.
		return reachable(HeadlessGame.waitFor(game, 60, w -> pawnsStand.test(w) && reachable(w, (ww, p) -> ww.getCell(p).getElement().isDiggable()) != null),
				(w, p) -> w.getCell(p).getElement().isDiggable());
	}

	/** The nearest tile to the first pawn that fulfils the condition and that the pawns can work on. */
	private static @Nullable WorldPoint reachable(final WorldSnapshot world, final BiPredicate<WorldSnapshot, WorldPoint> condition) {
		final PawnRead pawn = world.getPawns().first();
		final PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();
		// The first pawn's zone: only tiles whose errands can be reached from this zone count.
		final int zone = network.getAccessibilityNetworkIdFor(world.getCell(pawn.getPosition()));
		final AccessibilityCache cache = AccessibilityCache.newTestCache(world, network);
		// Square rings of radius 1 to 19; inner tiles would have matched in an earlier ring, so
		// the first hit is in the smallest ring, then by lowest dx and lowest dy. For example,
		// (+1, +1) is found at r = 1, before (2, 0).
		for (int r = 1; r < 20; r++) {
			for (int dx = -r; dx <= r; dx++) {
				for (int dy = -r; dy <= r; dy++) {
					final WorldPoint p = pawn.getPosition().add(dx, dy);
					// A solid tile can't be stood on, so it counts when some tile in the zone can
					// reach its errands.
					if (world.isValidWithinParentWorld(p) && condition.test(world, p)
							&& !network.getTilesThatCanAccessErrandsAt(PathfindingNetwork.ErrandAccessRange.RANGED, p, Collections.singleton(zone), cache).isEmpty()) {
						return p;
					}
				}
			}
		}
		// Null when nothing fits within 19 tiles.
		return null;
	}
}
