/*
 * Picks lists of world points from a WorldSnapshot, one rule per enum constant, with
 * selectFromWorld choosing the rule. Most rules go through selectEastFromTransmitter, which finds
 * the first transmitter building and scans columns east of it. In each column it keeps the points
 * that pass a case-specific predicate. The other rules return the points covered by a building or
 * pawn, or a square around a stranded pawn. When the transmitter, desk or pawn a rule needs is
 * absent, the result is an empty list rather than null.
 */
package org.quamevo.adaptory.game;

import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.simulation.ElementTask;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public enum WorldTilesSelector {

	DIRT_TILES_FROM_TRANSMITTER,
	PASSABLE_TILES_FROM_TRANSMITTER,
	PASSABLE_TILES_FROM_TRANSMITTER_WITHOUT_A_BUILDING_UNDERNEATH,
	NEAREST_ACCESSIBLE_SOLID_TILES,
	NEAREST_BUILD_BED_FROM_TRANSMITTER,
	NEAREST_BUILD_LADDER_FROM_TRANSMITTER,
	NEAREST_BUILD_OXYGEN_CANDLE_HOLDER_FROM_TRANSMITTER,
	NEAREST_BUILD_STORAGE_BOX_FROM_TRANSMITTER,
	NEAREST_EMPTY_BASE_TILES_ABOVE_TRANSMITTER,
	NEAREST_EMPTY_BASE_TILES_FROM_TRANSMITTER,
	NEAREST_ERRAND_DIG_FROM_TRANSMITTER,
	NEAREST_OXYGEN_CANDLE_HOLDER_OR_BLUEPRINT_FROM_TRANSMITTER,
	NEAREST_RAW_ITEM_FROM_TRANSMITTER,
	RESEARCH_DESK,
	SOLID_TILES_FROM_TRANSMITTER,
	TRANSMITTER,
	TILES_SURROUNDING_NEAREST_STRANDED_PAWN,
	PAWN_WITH_LOWEST_OXYGEN,
	PAWN_WITH_SPACE_EXPOSURE;

	/**
	 * Each case builds its predicate or anchor from the given snapshot, so results reflect that
	 * snapshot only.
	 */
	public RequiringList<WorldPoint> selectFromWorld(WorldSnapshot world) {
		switch (this) {
		case DIRT_TILES_FROM_TRANSMITTER: {
			var dirt = world.requireElement("dirt");
			// The dirt element is looked up once, outside the predicate, and each point is
			// compared to it with equals; default window dy 0..1, up to 3 matches.
			return selectEastFromTransmitter(world, 3, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					return world.getElementAt(p).equals(dirt);
				}
			});
		}
		case PASSABLE_TILES_FROM_TRANSMITTER: {
			return selectEastFromTransmitter(world, 3, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					return !PathfindingNetwork.isTileImpassable(world, p, PathfindingNetwork.DoorState.DOORS_AS_IS);
				}
			});
		}
		case PASSABLE_TILES_FROM_TRANSMITTER_WITHOUT_A_BUILDING_UNDERNEATH: {
			return selectEastFromTransmitter(world, 3, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					var below = p.south();
					// The tile below is checked only when it lies within the parent world, so a
					// point on the bottom row is not rejected by this test.
					if (world.isValidWithinParentWorld(below) && !world.getBuildingsAt(below).isEmpty()) {
						return false;
					}
					return !PathfindingNetwork.isTileImpassable(world, p, PathfindingNetwork.DoorState.DOORS_AS_IS);
				}
			});
		}
		case SOLID_TILES_FROM_TRANSMITTER: {
			return selectEastFromTransmitter(world, 3, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					return world.getElementAt(p).isSolid();
				}
			});
		}
		case NEAREST_ACCESSIBLE_SOLID_TILES: {
			// Nearest tiles that are solid and adjacent to at least one accessible tile
			int lookUpY = 0;
			// Scans rows dy 0, 1 and 2 relative to the transmitter.
			int lookDownY = 2;
			int stopAfter = 3;
			var pathfindingNetwork = world.requirePathfindingNetwork(PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
			// The zone ids are computed once, so every predicate call checks against the same
			// fixed set.
			Set<Integer> validPawnZoneIds = pathfindingNetwork.getAllUniquePawnZoneIds(world);
			return selectEastFromTransmitter(world, stopAfter, lookUpY, lookDownY, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					if (!world.getElementAt(p).isSolid()) {
						return false;
					}

					// Checks the 3x3 block around p, p included; a single neighbour whose
					// accessibility network id is in the set is enough.
					for (int dx = -1; dx <= 1; dx++) {
						for (int dy = -1; dy <= 1; dy++) {
							var t = p.add(dx, dy);
							if (world.isValidWithinBounds(t)) {
								var cell = world.getCell(t);
								Integer id = cell.getPawnThroughDoorsAccessibilityNetworkId();
								if (validPawnZoneIds.contains(id)) {
									return true;
								}
							}
						}
					}
					return false;
				}
			});
		}
		case NEAREST_EMPTY_BASE_TILES_ABOVE_TRANSMITTER: {
			// The tiles directly above the empty base tiles
			return NEAREST_EMPTY_BASE_TILES_FROM_TRANSMITTER.selectFromWorld(world).map(tile -> tile.north());
		}
		case NEAREST_EMPTY_BASE_TILES_FROM_TRANSMITTER: {
			/*
			 * Base tiles are passable tiles that meet these requirements:
			 * - no buildings in the default layer
			 * - either have a foundation in the tile immediately below, or are at the bottom of the map
			 */
			int stopAfter = 5;
			// With lookUpY and lookDownY both 0, only the transmitter's own row is scanned.
			int lookUpY = 0;
			int lookDownY = 0;
			return selectEastFromTransmitter(world, stopAfter, lookUpY, lookDownY, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					boolean impassable = PathfindingNetwork.isTileImpassable(world, p, PathfindingNetwork.DoorState.DOORS_AS_IS);
					// TODO: look at building errands
					boolean hasNoBuildings = world.getBuildingsAt(p).filter(new Predicate<>() {
						@Override
						public boolean test(BuildingRead building) {
							// Only buildings in the DEFAULT layer block a base tile; buildings in
							// other layers leave hasNoBuildings true.
							return building.getBuildingType().getBuildingLayer().equals(BuildingLayer.DEFAULT);
						}
					}).isEmpty();
					// A tile counts as founded when the tile below is outside the parent world
					// (bottom of the map) or is impassable.
					boolean foundation = !world.isValidWithinParentWorld(p.south()) ||
							PathfindingNetwork.isTileImpassable(world, p.south(), PathfindingNetwork.DoorState.DOORS_AS_IS);
					return !impassable && hasNoBuildings && foundation;
				}
			});
		}
		case NEAREST_ERRAND_DIG_FROM_TRANSMITTER: {
			// stopAfter is 1, but the limit is checked per column, so one column can still add
			// both its dy 0 and dy 1 matches.
			return selectEastFromTransmitter(world, 1, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					for (var errand : world.getTileErrandsAt(p)) {
						if (WorldAction.DIG.equals(errand.getAction())) {
							return true;
						}
					}
					return false;
				}
			});
		}
		case NEAREST_RAW_ITEM_FROM_TRANSMITTER: {
			// Window dy -1..10 covers 12 rows per column; the raw item type is fetched again on
			// every predicate call.
			return selectEastFromTransmitter(world, 1, -1, 10, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					var raw = world.requireRawItemType();
					for (var item : world.getItemsAt(p)) {
						if (item.requireItemType().equals(raw)) {
							return true;
						}
					}
					return false;
				}
			});
		}
		case NEAREST_BUILD_BED_FROM_TRANSMITTER: {
			var buildingType = world.requireBuildingType("bed");
			// The four build cases differ only in the building type passed to the shared errand
			// helper.
			return selectNearestBuildErrandsFromTransmitter(world, buildingType);
		}
		case NEAREST_BUILD_LADDER_FROM_TRANSMITTER: {
			var buildingType = world.requireBuildingType("ladder");
			return selectNearestBuildErrandsFromTransmitter(world, buildingType);
		}
		case NEAREST_BUILD_OXYGEN_CANDLE_HOLDER_FROM_TRANSMITTER: {
			var buildingType = world.requireBuildingType("oxygen-candle-holder");
			return selectNearestBuildErrandsFromTransmitter(world, buildingType);
		}
		case NEAREST_BUILD_STORAGE_BOX_FROM_TRANSMITTER: {
			var buildingType = world.requireBuildingType("storage-box");
			return selectNearestBuildErrandsFromTransmitter(world, buildingType);
		}
		case NEAREST_OXYGEN_CANDLE_HOLDER_OR_BLUEPRINT_FROM_TRANSMITTER: {
			return selectEastFromTransmitter(world, 1, new Predicate<>() {
				@Override
				public boolean test(WorldPoint p) {
					// First, look for actual buildings
					var buildingType = world.requireBuildingType("oxygen-candle-holder");
					for (var building : world.getBuildingsAt(p)) {
						if (building.requireBuildingType().equals(buildingType)) {
							return true;
						}
					}
					// Second, look for errands
					for (var errand : world.getTileErrandsAt(p)) {
						if (WorldAction.BUILD.equals(errand.getAction()) &&
								errand.requireBuildingType().equals(buildingType)) {
							return true;
						}
					}
					return false;
				}
			});
		}
		case RESEARCH_DESK: {
			@Nullable
			BuildingRead building = getResearchDesk(world);
			if (building == null) {
				return RequiringArrayList.emptyList();
			}
			// Returns the points the desk's building type covers at the desk's position.
			return PathfindingNetwork.getPointsAffectedBy(building.requireBuildingType(), building);
		}
		case TRANSMITTER: {
			@Nullable
			BuildingRead building = getTransmitter(world);
			if (building == null) {
				return RequiringArrayList.emptyList();
			}
			return PathfindingNetwork.getPointsAffectedBy(building.requireBuildingType(), building);
		}
		case TILES_SURROUNDING_NEAREST_STRANDED_PAWN: {
			PawnBuff buff = world.requirePawnBuff("stranded");
			// Uses the first pawn in iteration order that carries the stranded buff; distance 2
			// gives up to 25 points, clipped to the parent world.
			for (var pawn : world.getPawns()) {
				if (pawn.getBuffs().containsKey(buff)) {
					int distance = 2;
					return selectTilesSurrounding(world, pawn, distance);
				}
			}
			return RequiringArrayList.emptyList();
		}
		case PAWN_WITH_LOWEST_OXYGEN: {
			// Sorted ascending by oxygen level, so firstOrNull gives the lowest; an empty list
			// yields null and an empty result.
			var pawn = world.getPawns().getAllWithDead(false).copy().sorted(new Comparator<PawnRead>() {
				@Override
				public int compare(PawnRead o1, PawnRead o2) {
					return Double.compare(o1.getOxygenLevel(), o2.getOxygenLevel());
				}
			}).firstOrNull();
			if (pawn == null) {
				return RequiringArrayList.emptyList();
			}
			// The pawn's footprint is taken with no rotation applied.
			return PathfindingNetwork.getPointsAffectedBy(pawn.requirePawnType(),
					pawn.getPosition(), Rotation.NO_ROTATION);
		}
		case PAWN_WITH_SPACE_EXPOSURE: {
			for (var pawn : world.getPawns()) {
				// Stops at the first pawn with any absorption location exposed to space, then
				// returns all of that pawn's in-bounds absorption locations, not only the exposed
				// ones.
				for (IntPair pair : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
					WorldPoint p = pawn.getPosition().add(pair);
					if (world.isValidWithinBounds(p)) {
						WorldCellReadPermissions cell = world.getCell(p);
						if (cell.isSpaceExposure()) {
							RequiringList<WorldPoint> result = new RequiringArrayList<>();
							for (IntPair pair2 : ElementTask.PAWN_ABSORPTION_LOCATIONS) {
								WorldPoint p2 = pawn.getPosition().add(pair2);
								if (world.isValidWithinBounds(p2)) {
									result.add(p2);
								}
							}
							return result;
						}
					}
				}
			}
			return RequiringArrayList.emptyList();
		}
		// Every current constant has a case, so this is reached only by a constant added without
		// one.
		default:
			throw new UnsupportedOperationException(SafeStringFormatter.sf("don't know how to find tiles of type %s",
					this));
		}
	}

	/**
	 * Collects the square of side 2*distance+1 centred on obj, dropping points outside the parent
	 * world; distance 0 gives just the position, if valid.
	 */
	private static RequiringList<WorldPoint> selectTilesSurrounding(WorldSnapshot world, Positionable obj,
			int distance) {
		RequiringList<WorldPoint> result = new RequiringArrayList<>();
		for (int dx = -distance; dx <= distance; dx++) {
			for (int dy = -distance; dy <= distance; dy++) {
				WorldPoint p = obj.getPosition().add(dx, dy);
				if (world.isValidWithinParentWorld(p)) {
					result.add(p);
				}
			}
		}
		return result;
	}

	public static RequiringList<WorldPoint> selectEastFromTransmitter(WorldSnapshot world, int stopAfter,
			Predicate<WorldPoint> predicate) {
		// Default window scans the transmitter's row and the row at dy 1.
		return selectEastFromTransmitter(world, stopAfter, 0, 1, predicate);
	}

	public static RequiringList<WorldPoint> selectEastFromTransmitter(WorldSnapshot world, int stopAfter, int lookUpY,
			int lookDownY, Predicate<WorldPoint> predicate) {
		// Columns dx 1..19 are scanned; dx 0, the transmitter's own column, is never included.
		int maximumSearchDistance = 20;
		var start = getTransmitterLocation(world);
		if (start == null) {
			return new RequiringArrayList<>();
		}
		RequiringList<WorldPoint> result = new RequiringArrayList<>();
		int found = 0;
		// found is only checked when moving to the next column. With stopAfter 3 and two matches
		// in each of two columns, the result holds 4 points.
		for (int dx = 1; dx < maximumSearchDistance && found < stopAfter; dx++) {
			for (int dy = lookUpY; dy < lookDownY + 1; dy++) {
				var p = start.add(dx, dy);
				// The bounds check runs first, so predicates only ever receive points inside the
				// parent world.
				if (world.isValidWithinParentWorld(p) && predicate.test(p)) {
					result.add(p);
					found++;
				}
			}
		}
		return result;
	}

	private static @Nullable WorldPoint getTransmitterLocation(WorldSnapshot world) {
		@Nullable
		BuildingRead building = getTransmitter(world);
		if (building == null) {
			return null;
		}
		return building.getPosition();
	}

	private static @Nullable BuildingRead getTransmitter(WorldSnapshot world) {
		// Returns the first transmitter in getBuildings order; any further transmitters are
		// ignored.
		for (var building : world.getBuildings().filter(candidate -> candidate.requireBuildingType().isTransmitterBuildingType())) {
			return building;
		}
		return null;
	}

	private static @Nullable BuildingRead getResearchDesk(WorldSnapshot world) {
		// Returns the first research desk in getBuildings order, or null when there is none.
		for (var building : world.getBuildings().filter(candidate -> candidate.requireBuildingType().isResearchDesk())) {
			return building;
		}
		return null;
	}

	/**
	 * "Build X near transmitter" errands
	 */
	private static RequiringList<WorldPoint> selectNearestBuildErrandsFromTransmitter(WorldSnapshot world,
			BuildingType buildingType) {
		// A tile matches when it holds a BUILD errand for exactly this building type; at most one
		// column's worth of matches is returned.
		return selectEastFromTransmitter(world, 1, new Predicate<>() {
			@Override
			public boolean test(WorldPoint p) {
				for (var errand : world.getTileErrandsAt(p)) {
					if (WorldAction.BUILD.equals(errand.getAction()) &&
							errand.requireBuildingType().equals(buildingType)) {
						return true;
					}
				}
				return false;
			}
		});
	}

}
