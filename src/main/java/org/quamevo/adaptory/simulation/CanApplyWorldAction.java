/*
 * Decides whether a player or system world command may be applied, and gives back a result code
 * naming the first rule it breaks, or OK. A single static entry point switches on the command's
 * action and runs checks against the pathfindable world, such as bounds, fog of war, tile errands,
 * buildings, plants and pawns. Building placement is the longest path: it gathers existing
 * buildings and pending build errands around the target into a common shape, tests them for
 * clashes, then tests foundation and ceiling needs. The checks only read the world and controls;
 * nothing here changes them.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.Connective;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPlantImmutable;
import org.quamevo.adaptory.model.CustomTileErrandImmutable;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePlantDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Stateless holder of static checks; nothing is cached between calls, so every answer reflects the
 * world as passed in.
 */
@NonNullByDefault
public class CanApplyWorldAction {
	/**
	 * Scans every tile errand on the cell and matches on action equality alone, so an errand of
	 * the same action counts whatever its other settings. The caller must have confirmed the point
	 * is valid, since the cell is read directly.
	 */
	private static boolean isWorldActionAlreadyPresent(final WorldAction action, final WorldPoint commandPoint,
			final PathfindableWorld world) {
		for (final BaseTileErrandDocs e : world.getCell(commandPoint).getTileErrands()) {
			if (e.getAction().equals(action)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives a built building, a pending build errand and a build command one shape (type,
	 * rotation, position), so the clash tests in the build path can treat existing and planned
	 * buildings the same way.
	 */
	private static class BuildingOrPendingBuilding implements Positionable, Rotatable {
		private final BuildingType buildingType;
		private final Rotation rotation;
		private final WorldPoint position;

		public BuildingOrPendingBuilding(final BuildingType buildingType, final Rotation rotation,
				final WorldPoint position) {
			this.buildingType = buildingType;
			this.rotation = rotation;
			this.position = position;
		}

		/**
		 * Each source constructor calls the require accessors for type and rotation, so any
		 * failure they raise for an absent value surfaces here, while the object is built.
		 */
		public BuildingOrPendingBuilding(final BaseBuildingDocs building) {
			this(building.requireBuildingType(), building.requireRotation(), building.getPosition());
		}

		public BuildingOrPendingBuilding(final BaseTileErrandDocs errand) {
			this(errand.requireBuildingType(), errand.requireRotation(), errand.getPosition());
		}

		public BuildingOrPendingBuilding(final WorldActionCommand command) {
			this(command.requireBuildingType(), command.requireRotation(), command.getPosition());
		}

		@Override
		public Rotation getRotation() {
			return this.rotation;
		}

		@Override
		public WorldPoint getPosition() {
			return this.position;
		}

		@Override
		public int getX() {
			return this.position.getX();
		}

		@Override
		public int getY() {
			return this.position.getY();
		}

		public BuildingType getBuildingType() {
			return this.buildingType;
		}
	}

	/**
	 * Cases that target a tile test bounds first and fog of war second, and must keep that order
	 * because the fog test reads the cell and needs a valid point. The first failing rule decides
	 * the result, so when several apply, only the earliest is reported.
	 */
	public static CanApplyWorldActionResult canApplyWorldAction(final PathfindableWorld world,
			final GameControls controls, final WorldActionCommand command) {
		final WorldPoint commandPoint = command.getPoint();
		final TileImpassableCache cache;
		switch (command.action) {
			case CANCEL_ALL:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				// A visible, in-bounds tile with no errands at all gives NO_ERRANDS_TO_CANCEL; any
				// errand of any action is enough for OK.
				if (world.getCell(commandPoint).getTileErrands().isEmpty()) {
					return CanApplyWorldActionResult.NO_ERRANDS_TO_CANCEL;
				}
				return CanApplyWorldActionResult.OK;
			case DIG:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				// A second dig errand on the same tile is refused before the terrain is looked at,
				// so a tile with a pending dig reports the duplicate even if it is diggable.
				if (isWorldActionAlreadyPresent(command.action, commandPoint, world)) {
					return CanApplyWorldActionResult.DIG_ERRAND_ALREADY_PRESENT;
				}
				final Element element = world.getElementAt(command.x, command.y);
				if (element.isDiggable()) {
					return CanApplyWorldActionResult.OK;
				}
				// Undiggable ground can still be dug when any plant at the position is of a
				// diggable type; only when neither holds does the tile count as not solid.
				for (final CustomPlantImmutable plant : world.getPlantsAt(command.getPosition())) {
					if (plant.requirePlantType().isDiggable()) {
						return CanApplyWorldActionResult.OK;
					}
				}
				return CanApplyWorldActionResult.TILE_IS_NOT_SOLID;
			case BUILD:
				if (!world.isValidWithinParentWorld(command.getPoint())) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				// Only the root tile is tested for fog; the other covered tiles are tested just
				// for bounds below.
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}

				final BuildingType commandBuildingType = command.requireBuildingType();
				final Rotation commandRotation = command.requireRotation();

				// Every tile the footprint covers at this rotation must be inside the world,
				// otherwise the whole placement is outside the world.
				for (final WorldPoint point : commandBuildingType.getWorldPointsAffectedByThisAt(commandPoint,
						commandRotation)) {
					if (!world.isValidWithinParentWorld(point)) {
						return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
					}
				}

				// Other objects are found only through cells within four tiles of the command
				// point on each axis (a 9 by 9 square, dx and dy from -4 to 4); an object whose
				// position lies further away is not tested. Cells outside the world are skipped,
				// not reported.
				for (int dx = -4; dx < 5; dx++) {
					for (int dy = -4; dy < 5; dy++) {
						final WorldPoint testPoint = new WorldPoint(command.x + dx, command.y + dy);
						if (world.isValidWithinParentWorld(testPoint)) {
							final RequiringList<BuildingOrPendingBuilding> tests = new RequiringArrayList<>();

							for (final CustomBuildingImmutable building : world.getCell(testPoint).getBuildings()) {
								tests.add(new BuildingOrPendingBuilding(building));
							}
							// Only errands whose action equals this command's action, that is
							// pending builds, join the existing buildings as obstacles, so a
							// queued but unbuilt building blocks placement just like a finished
							// one.
							for (final CustomTileErrandImmutable errand : world.getCell(testPoint).getTileErrands()) {
								if (errand.requireAction().equals(command.action)) {
									tests.add(new BuildingOrPendingBuilding(errand));
								}
							}

							final BuildingLayer testLayer = command.requireBuildingType().requireBuildingLayer();
							for (final BuildingOrPendingBuilding building : tests) {
								final BuildingType buildingType = building.getBuildingType();
								final WorldPoint buildingPoint = building.getPosition();
								final Rotation buildingRotation = building.getRotation();

								// Reach is tested both ways because the helper is not assumed
								// symmetric; an object that neither affects nor is affected by the
								// new building is ignored.
								final boolean buildingAffectsCommand = PathfindingNetwork.wouldAWorldSizedObjectAffect(
										buildingType, buildingPoint, buildingRotation, commandBuildingType,
										commandPoint, commandRotation);
								final boolean commandAffectsBuilding = PathfindingNetwork.wouldAWorldSizedObjectAffect(
										commandBuildingType, commandPoint, commandRotation, buildingType,
										buildingPoint, buildingRotation);

								if (!buildingAffectsCommand && !commandAffectsBuilding) {
									continue;
								}

								// Two buildings on the same layer clash unless both are
								// connective, or the new type is a different type that can be used
								// to replace and shares at least one replaceable tag with the old
								// one. For example, two different types with a common tag and a
								// replacing new type pass this test; two of the same type never do
								// unless both are connective.
								if (buildingType.requireBuildingLayer().equals(testLayer)) {
									final boolean bothBuildingsAreConnective = buildingType.isConnective()
											&& commandBuildingType.isConnective();
									final boolean bothBuildingsCanBeReplaced = !buildingType.equals(commandBuildingType)
											&& commandBuildingType.isCanBeUsedToReplace()
											&& buildingType.getReplaceableTags()
													.intersects(commandBuildingType.getReplaceableTags());
									if (!bothBuildingsAreConnective && !bothBuildingsCanBeReplaced) {
										return CanApplyWorldActionResult.BUILDING_ALREADY_PRESENT_ON_LAYER;
									}
								}

								// When either side is connective, the port overlap tests below are
								// skipped entirely, so a connective building may share network
								// points with anything.
								final boolean isWire = buildingType.isConnective() || commandBuildingType.isConnective();
								if (!isWire) {
									final RequiringList<WorldPoint> buildingLiquidPoints = Connective.getLiquidNetworkPoints(buildingType,
											buildingPoint, buildingRotation);
									final RequiringList<WorldPoint> commandLiquidPoints = Connective
											.getLiquidNetworkPoints(commandBuildingType, commandPoint, commandRotation);
									// Liquid, gas, conductive and automation points are compared
									// in that order, and the first overlap found is the reported
									// reason.
									if (buildingLiquidPoints.intersects(commandLiquidPoints)) {
										return CanApplyWorldActionResult.LIQUID_POINT_OVERLAP;
									}

									final RequiringList<WorldPoint> buildingGasPoints = Connective.getGasNetworkPoints(buildingType,
											buildingPoint, buildingRotation);
									final RequiringList<WorldPoint> commandGasPoints = Connective.getGasNetworkPoints(commandBuildingType,
											commandPoint, commandRotation);
									if (buildingGasPoints.intersects(commandGasPoints)) {
										return CanApplyWorldActionResult.GAS_POINT_OVERLAP;
									}

									final RequiringList<WorldPoint> buildingConductivePoints = Connective
											.getConductivePoints(buildingType, buildingPoint, buildingRotation);
									final RequiringList<WorldPoint> commandConductivePoints = Connective
											.getConductivePoints(commandBuildingType, commandPoint, commandRotation);
									if (buildingConductivePoints.intersects(commandConductivePoints)) {
										return CanApplyWorldActionResult.CONDUCTIVE_POINT_OVERLAP;
									}

									final RequiringList<WorldPoint> buildingAutomationPoints = Connective
											.getAutomationReadAndWritePoints(buildingType, buildingPoint, buildingRotation);
									final RequiringList<WorldPoint> commandAutomationPoints = Connective
											.getAutomationReadAndWritePoints(commandBuildingType, commandPoint, commandRotation);
									if (buildingAutomationPoints.intersects(commandAutomationPoints)) {
										return CanApplyWorldActionResult.AUTOMATION_POINT_OVERLAP;
									}
								}
							}

							// Plants block only buildings on the default layer; they are tested
							// with the same two-way reach check, and the first plant that reaches
							// the footprint refuses the placement.
							if (testLayer.equals(BuildingLayer.DEFAULT)) {
								for (final BasePlantDocs plant : world.getCell(testPoint).getPlants()) {
									final PlantType plantType = plant.requirePlantType();
									final boolean buildingAffectsCommand = PathfindingNetwork
											.wouldAWorldSizedObjectAffect(plantType, plant.getPosition(),
													plant.getRotation(), commandBuildingType, commandPoint, commandRotation);
									final boolean commandAffectsBuilding = PathfindingNetwork
											.wouldAWorldSizedObjectAffect(commandBuildingType, commandPoint,
													commandRotation, plantType, plant.getPosition(), plant.getRotation());
									if (!buildingAffectsCommand && !commandAffectsBuilding) {
										continue;
									}
									return CanApplyWorldActionResult.PLANT_ALREADY_PRESENT;
								}
							}
						}
					}
				}

				// Types that need a foundation or ceiling only when rotated need a foundation at
				// ROTATED_0 and a ceiling at ROTATED_180; at other rotations that flag adds
				// neither need.
				final boolean requiresFoundation = commandBuildingType.isRequiresFoundation()
						|| (commandBuildingType.isRequiresFoundationOrCeilingIfRotated()
								&& commandRotation == Rotation.ROTATED_0);
				if (requiresFoundation) {
					final List<WorldPoint> requiredFoundations = getRequiredFoundations(commandPoint,
							commandBuildingType);
					// A needed tile fails only when it lies in the world and is passable with
					// doors as they are; a needed tile outside the world counts as satisfied.
					for (final WorldPoint test : requiredFoundations) {
						if (world.isValidWithinParentWorld(test)
								&& !PathfindingNetwork.isTileImpassable(world, test,
										PathfindingNetwork.DoorState.DOORS_AS_IS, true)) {
							return CanApplyWorldActionResult.BUILDING_REQUIRES_FOUNDATION;
						}
					}
				}

				final boolean requiresCeiling = commandBuildingType.isRequiresCeiling()
						|| (commandBuildingType.isRequiresFoundationOrCeilingIfRotated()
								&& commandRotation == Rotation.ROTATED_180);
				if (requiresCeiling) {
					// Ceilings follow the same rule as foundations, using the tiles one row the
					// other way.
					final List<WorldPoint> requiredCeilings = getRequiredCeilings(commandPoint, commandBuildingType);
					for (final WorldPoint test : requiredCeilings) {
						if (world.isValidWithinParentWorld(test)
								&& !PathfindingNetwork.isTileImpassable(world, test,
										PathfindingNetwork.DoorState.DOORS_AS_IS, true)) {
							return CanApplyWorldActionResult.BUILDING_REQUIRES_CEILING;
						}
					}
				}

				return CanApplyWorldActionResult.OK;
			case DECONSTRUCT_ALL:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				// The layer selected in the controls can restrict deconstruction to one building
				// layer; with no such restriction, any deconstructable building on the tile is
				// enough for OK.
				final Layers currentLayer = controls.getLayer();

				final RequiringList<@NonNull ? extends BaseBuildingDocs> buildings = world.getCell(commandPoint)
						.getBuildings();
				for (final BaseBuildingDocs building : buildings) {
					final BuildingType buildingType = building.requireBuildingType();
					if (buildingType.isDeconstructable()) {
						final boolean satisfiesLayerTest = !currentLayer.hasOnlyAllowDeconstructionOnLayer()
								|| buildingType.requireBuildingLayer()
										.equals(currentLayer.getOnlyAllowDeconstructionOnLayer());
						if (satisfiesLayerTest) {
							return CanApplyWorldActionResult.OK;
						}
					}
				}
				return CanApplyWorldActionResult.NO_BUILDINGS_TO_DECONSTRUCT;
			case HARVEST:
			case HARVEST_ALL:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				// A duplicate errand of the same harvest action is refused first; HARVEST and
				// HARVEST_ALL each match only their own action.
				if (isWorldActionAlreadyPresent(command.action, commandPoint, world)) {
					return CanApplyWorldActionResult.HARVEST_ERRAND_ALREADY_PRESENT;
				}
				// Records whether any fruiting plant exists, so the result can tell a tile with
				// only unripe fruiting plants from one with none. For example, one fruiting plant
				// too young to harvest gives NOT_ENOUGH_GROWTH_TO_HARVEST, and a tile holding only
				// non-fruiting plants gives NO_PLANTS_TO_HARVEST.
				boolean hasAtLeastOnePlant = false;
				for (final CustomPlantImmutable plant : world.getCell(commandPoint).getPlants()) {
					final PlantType plantType = plant.requirePlantType();
					if (plantType.isMakesFruit()) {
						hasAtLeastOnePlant = true;
						if (plant.hasEnoughGrowthToHarvest()) {
							return CanApplyWorldActionResult.OK;
						}
					}
				}
				if (hasAtLeastOnePlant) {
					return CanApplyWorldActionResult.NOT_ENOUGH_GROWTH_TO_HARVEST;
				}
				return CanApplyWorldActionResult.NO_PLANTS_TO_HARVEST;
			case DECONSTRUCT:
			case CANCEL_DECONSTRUCT:
			case CANCEL_DIG:
				// These actions need only a visible tile in the world; nothing is checked about
				// what the tile holds.
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				return CanApplyWorldActionResult.OK;
			case TOGGLE_BUILDING_ON:
			case TOGGLE_BUILDING_OFF:
			case CANCEL_TOGGLE_BUILDING:
			case LOCK_BUILDING:
			case UNLOCK_BUILDING:
			case CANCEL_LOCK_OR_UNLOCK_BUILDING:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				return CanApplyWorldActionResult.OK;
			case PAWN_MOVE:
				// The pawn is looked up by id and cast before the target is tested, so an id the
				// pawn list cannot resolve fails through that lookup rather than giving a result
				// code.
				final CustomPawnImmutable pawn = (CustomPawnImmutable) world.getPawns()
						.requireById(command.requireCharacterId());
				if (!pawn.isCanBePlayerMoved()) {
					return CanApplyWorldActionResult.PAWN_CANNOT_BE_MOVED;
				}
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				// A new cache is built on each call, treating unlocked doors as passable for
				// pawns.
				cache = new TileImpassableCache(world, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
				// The target is accepted when a pawn could stand on it, or else on the tile south
				// of it provided that tile is in the world; only when both fail is the move
				// refused.
				if (!PathfindingNetwork.isTileWhereAPawnCouldBe(cache, commandPoint)
						&& (!world.isValidWithinParentWorld(commandPoint.south())
								|| !PathfindingNetwork.isTileWhereAPawnCouldBe(cache, commandPoint.south()))) {
					return CanApplyWorldActionResult.PAWN_CANNOT_BE_HERE;
				}
				return CanApplyWorldActionResult.OK;
			// Panel, setting and diary actions are accepted with no world test.
			case BUILD_PANEL_INCREMENT_BUILDING_TYPE_SELECTION_COUNT:
			case SET_BUILDING_ASSIGNED_PAWN:
			case SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER:
			case SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER2:
			case SET_BUILDING_AUTOMATION_COMPARATOR_OPERATOR:
			case SET_BUILDING_AUTOMATION_COMPARATOR_STRING:
			case SET_BUILDING_CONFIGURABLE_COLOUR:
			case SET_BUILDING_FILTER_ELEMENT:
			case SET_BUILDING_OPERATION_REQUEST_ON:
			case SET_BUILDING_OPERATION_REQUEST_OFF:
			case SET_BUILDING_TARGET_SUPPLIED_MASS:
			case TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE:
			case TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE_SELECT_ALL:
			case TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT:
			case TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT_SELECT_ALL:
			case UNASSIGN_BUILDING:
				return CanApplyWorldActionResult.OK;
			case DIARY_MARK_AS_READ:
			case DIARY_MARK_AS_UNREAD:
				return CanApplyWorldActionResult.OK;
			case SET_CURRENT_RESEARCH:
				return CanApplyWorldActionResult.OK;
			case REGENERATE_PAWNS_WITH_NEW_SEED:
			case REGENERATE_INDIVIDUAL_PAWN:
			case START_GAME_WITH_GENERATED_PAWNS:
			case QUICK_START_NEW_GAME:
			case PAWN_SET_NAME:
			case PAWN_SET_CATEGORY_PRIORITY:
			case PAWN_DROP_CONTENTS_OF_SLOT:
				return CanApplyWorldActionResult.OK;
			case PRIORITY_URGENT:
			case PRIORITY_NORMAL:
			case CANCEL_TILE_ERRAND:
			case CANCEL_HARVEST:
				return CanApplyWorldActionResult.OK;
			// Prioritising everything on a tile needs at least one prioritisable errand or one
			// building that can be made urgent; errands are scanned before buildings, and either
			// kind gives OK.
			case PRIORITY_URGENT_ALL:
			case PRIORITY_NORMAL_ALL:
				if (!world.isValidWithinParentWorld(commandPoint)) {
					return CanApplyWorldActionResult.OUTSIDE_OF_WORLD;
				}
				if (world.getCell(commandPoint).isHiddenByFogOfWar()) {
					return CanApplyWorldActionResult.FOG_OF_WAR;
				}
				for (final BaseTileErrandDocs errand : world.getCell(commandPoint).getTileErrands()) {
					if (errand.requireAction().isPrioritisable()) {
						return CanApplyWorldActionResult.OK;
					}
				}
				for (final CustomBuildingImmutable building : world.getCell(commandPoint).getBuildings()) {
					if (building.isUrgentable()) {
						return CanApplyWorldActionResult.OK;
					}
				}
				return CanApplyWorldActionResult.NO_ERRANDS_OR_BUILDINGS_TO_PRIORITISE;
			case LAUNCH_CRASHED_SHIP:
				// The crashed ship type is resolved by its fixed name, and the launch is allowed
				// while at least one building of that type exists anywhere in the world.
				final BuildingType buildingType = world.requireBuildingType("crashed-ship");
				if (world.hasAtLeastOneBuildingType(buildingType)) {
					return CanApplyWorldActionResult.OK;
				} else {
					return CanApplyWorldActionResult.NO_LAUNCHABLE_SHIP;
				}
			default:
				// Actions without their own case are accepted only when they fall in one of these
				// four categories.
				if (command.action.isDebugCommand()) {
					return CanApplyWorldActionResult.OK;
				} else if (command.action.isCharliCommand()) {
					return CanApplyWorldActionResult.OK;
				} else if (command.action.isSimulationCommand()) {
					return CanApplyWorldActionResult.OK;
				} else if (command.action.isWorldStatCommand()) {
					return CanApplyWorldActionResult.OK;
				}
				// Any other action is rejected with an exception, not a result code, so a new
				// action added without a case here throws instead of being allowed.
				throw new IllegalArgumentException(
						SafeStringFormatter.sf("Unknown action to test: %s", command));
		}
	}

	/**
	 * Needed foundation tiles lie one row below the root (y + 1). Across-width types need the full
	 * width, shifted left by the type's tile offset: for example width 3, offset 1 and root (10,
	 * 5) give (9, 6), (10, 6) and (11, 6). Other types need only the tile south of the root.
	 */
	public static List<WorldPoint> getRequiredFoundations(final WorldPoint root, final BuildingType buildingType) {
		if (buildingType.isRequiresFoundationAcrossWidth()) {
			final List<WorldPoint> result = new ArrayList<>();
			for (int dx = 0; dx < buildingType.getWorldTileWidth(); dx++) {
				result.add(new WorldPoint(root.x + dx - buildingType.getWorldTileDx(), root.y + 1));
			}
			return result;
		} else {
			return RequiringArrayList.of(root.south());
		}
	}

	/**
	 * Mirrors the foundation rule one row above the root (y - 1): width 3, offset 1 and root (10,
	 * 5) give (9, 4), (10, 4) and (11, 4), or only the tile north of the root for other types.
	 */
	public static List<WorldPoint> getRequiredCeilings(final WorldPoint root, final BuildingType buildingType) {
		if (buildingType.isRequiresCeilingAcrossWidth()) {
			final List<WorldPoint> result = new ArrayList<>();
			for (int dx = 0; dx < buildingType.getWorldTileWidth(); dx++) {
				result.add(new WorldPoint(root.x + dx - buildingType.getWorldTileDx(), root.y - 1));
			}
			return result;
		} else {
			return RequiringArrayList.of(root.north());
		}
	}
}
