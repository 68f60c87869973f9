/*
 * Gathers existing buildings and planned building placements inside a world area, either as a set
 * of types or grouped by type. It also answers tileset neighbour checks by looking for a building
 * of the same type at a point. Planned placements come from three sources, which
 * getAllPendingBuildingsWithin merges into one list: build errands in the world snapshot, queued
 * world-action commands held by the game, and a preview derived from the mouse (hover or an active
 * build drag). Each entry is wrapped as a TileErrandOrWorldAction carrying position, rotation, an
 * errand id, a texture state for drawing and a connection request. The pending-building helpers
 * all call that one collector and then filter by layer and type.
 */
package org.quamevo.adaptory.tilesets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.CreateActionsFromDrag;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.ConnectRequest;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasStateLabel;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.InteractionState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.ui.BuildPanel;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class BuildingTypeTilesetSelector extends TilesetSelector<BuildingType> {

	private static final GdxLog log = GdxLog.newLog(BuildingTypeTilesetSelector.class);
	/**
	 * Zero marks an entry with no backing errand; queued commands, the hover preview and drag
	 * previews are all created with it.
	 */
	private static final long NULL_ID = 0;

	/**
	 * Allows visual representation of building creation
	 * based on mouse hovering over a tile
	 */
	public static final boolean DISPLAY_MOUSE_HOVER_BUILD_ACTIONS = true;

	/**
	 * Only existing buildings are scanned, not pending ones; duplicate types collapse in the set,
	 * and an area with no matching buildings gives an empty set.
	 */
	public static Set<BuildingType> getBuildingTypesWithin(WorldSnapshot world, WorldArea area, Predicate<BuildingType> keepOnly) {
		Set<BuildingType> result = new HashSet<>();
		for (BuildingRead building : world.getBuildings(area)) {
			BuildingType buildingType = building.requireBuildingType();
			if (keepOnly.test(buildingType)) {
				result.add(buildingType);
			}
		}
		return result;
	}

	/**
	 * Each requested type gets a list up front, so callers can require any of them even when the
	 * area holds none of that type; buildings of other types are ignored.
	 */
	public static RequiringMap<BuildingType, List<BuildingRead>> getBuildingsOfTypesWithin(WorldSnapshot world, WorldArea area, Collection<BuildingType> types) {
		RequiringMap<BuildingType, List<BuildingRead>> result = new RequiringHashMap<>();
		for (BuildingType type : types) {
			result.putUnique(type, new ArrayList<>());
		}
		for (BuildingRead building : world.getBuildings(area)) {
			BuildingType type = building.requireBuildingType();
			if (types.contains(type)) {
				result.require(type).add(building);
			}
		}
		return result;
	}

	/**
	 * Like getBuildingTypesWithin, but over pending placements on the given layers, so queued
	 * commands and the mouse preview count as well as errands.
	 */
	public static Set<BuildingType> getPendingBuildingTypesWithin(WorldSnapshot world, OniTestGame game, WorldArea area, Predicate<BuildingType> keepOnly, List<BuildingLayer> buildingLayers) {
		RequiringList<TileErrandOrWorldAction> all = getAllPendingBuildingsWithin(world, game, area, buildingLayers);
		Set<BuildingType> result = new HashSet<>();
		for (TileErrandOrWorldAction building : all) {
			BuildingType buildingType = building.getBuildingType();
			if (keepOnly.test(buildingType)) {
				result.add(buildingType);
			}
		}
		return result;
	}

	/**
	 * Single-layer shortcut that wraps the layer in a one-element list.
	 */
	public static Set<BuildingType> getPendingBuildingTypesWithin(WorldSnapshot world, OniTestGame game, WorldArea area, Predicate<BuildingType> keepOnly, BuildingLayer buildingLayer) {
		return getPendingBuildingTypesWithin(world, game, area, keepOnly, RequiringArrayList.of(buildingLayer));
	}

	/**
	 * Common view over a build errand, a queued command or a mouse preview; each anonymous
	 * subclass below supplies the building type, its texture state and its connection request, and
	 * both type getters delegate to getLoadedType.
	 */
	public static abstract class TileErrandOrWorldAction implements HasLoadedType<BuildingType>, Positionable, Rotatable, HasStateLabel {

		private final int x;
		private final int y;
        private final Rotation rotation;
		/**
		 * Shadows the outer constant with the same value zero, so entries built with the outer
		 * NULL_ID report no actual errand here.
		 */
		private static final long NULL_ID = 0;
		private final long actualErrandId;

		public TileErrandOrWorldAction(WorldPoint point, Rotation rotation, long actualErrandId) {
			this(point.x, point.y, rotation, actualErrandId);
		}

		public TileErrandOrWorldAction(int x, int y, Rotation rotation, long actualErrandId) {
			this.x = x;
			this.y = y;
			this.rotation = rotation;
			this.actualErrandId = actualErrandId;
		}

		public BuildingType getBuildingType() {
			return getLoadedType();
		}

		public BuildingType requireBuildingType() {
			return getLoadedType();
		}

		public abstract TextureState getTextureState();

		/**
		 * Source of the north/south/east/west connection flags for this entry: errands and
		 * commands return themselves, the hover preview returns VIRTUAL_MOUSE_CURSOR_CONDUCTIVE.
		 */
		public abstract ConnectRequest getConductiveObjectInstance();

		/**
		 * Errands map to ACCESSIBLE_ERRAND or INACCESSIBLE_ERRAND by pawn access, queued commands
		 * to PENDING_WORLD_ACTION, drag entries to WITHIN_DRAG_VALID or WITHIN_DRAG_INVALID, and
		 * the hover preview to MOUSE_HOVER.
		 */
		public static enum TextureState {
			ACCESSIBLE_ERRAND,
			INACCESSIBLE_ERRAND, // TODO draw differently?
			PENDING_WORLD_ACTION,
			WITHIN_DRAG_VALID,
			WITHIN_DRAG_INVALID,
			MOUSE_HOVER,
			ACTIVE_DRAG,
			;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public Rotation getRotation() {
			return rotation;
		}

		public long getActualErrandId() {
			return actualErrandId;
		}

		/**
		 * Returns false for command, hover and drag entries, since they are all constructed with
		 * zero.
		 */
		public boolean hasActualErrandId() {
			return actualErrandId != NULL_ID;
		}

		@Deprecated
		@Override
		public @Nullable String getStateLabel() {
			return null;
		}
	}

	/**
	 * The result lists errands first, then queued commands, then at most one kind of mouse
	 * preview. Only BUILD actions whose building layer is in allLayers are kept. Entries at the
	 * same tile are not merged, so an errand and a drag preview over it both appear.
	 */
	public static RequiringList<TileErrandOrWorldAction> getAllPendingBuildingsWithin(WorldSnapshot world, OniTestGame game, WorldArea area, Collection<BuildingLayer> allLayers) {
		RequiringList<TileErrandOrWorldAction> result = new RequiringArrayList<>();
		for (TileErrandRead errand : world.getTileErrands(area)) {
			// Errands come from an area query, so no bounds check is needed here, unlike the
			// commands below.
			if (errand.getAction().equals(WorldAction.BUILD)) {
				BuildingType buildingType = errand.requireBuildingType();
				if (allLayers.contains(buildingType.requireBuildingLayer())) {
					Rotation rot = errand.requireRotation();
					result.add(new TileErrandOrWorldAction(errand.getPosition(), rot, errand.getId()) {
						@Override
						public BuildingType getLoadedType() {
							return buildingType;
						}
						@Override
						public TextureState getTextureState() {
							// The errand is captured, so accessibility is read each time the
							// texture state is asked for, not when the list is built.
							return errand.isPawnAccessible() ? TextureState.ACCESSIBLE_ERRAND:TextureState.INACCESSIBLE_ERRAND;
						}
						@Override
						public ConnectRequest getConductiveObjectInstance() {
							return errand;
						}
					});
				}
			}
		}

		for (WorldActionCommand command : game.getPendingWorldActionsCopy()) {
			// Queued commands are not filtered by area elsewhere, so the position is checked
			// before the type and rotation are required.
			if (command.action.equals(WorldAction.BUILD) && area.includes(command.x, command.y)) {
				BuildingType buildingType = command.requireBuildingType();
				Rotation rotation = command.requireRotation();
				if (allLayers.contains(buildingType.requireBuildingLayer())) {
					result.add(new TileErrandOrWorldAction(command.x, command.y, rotation, NULL_ID) {
						@Override
						public BuildingType getLoadedType() {
							return buildingType;
						}
						@Override
						public TextureState getTextureState() {
							return TextureState.PENDING_WORLD_ACTION;
						}
						@Override
						public ConnectRequest getConductiveObjectInstance() {
							return command;
						}
					});
				}
			}
		}

		if (DISPLAY_MOUSE_HOVER_BUILD_ACTIONS) {
			InteractionState drag = game.getDrag();

			// No drag action means plain hovering: a single preview is shown at the mouse tile,
			// only on the main scene with the cursor information enabled and a building type
			// selected in the build panel.
			if (drag.getAction() == null) {

			    if (game.isOnMainScene() && game.shouldShowPendingAndTileInformationCursor()) {

                    BuildPanel buildPanel = game.getMainScene().requireDialogManager().getBuildPanel();
                    @Nullable BuildingType selectedBuildingType = buildPanel.getSelectedBuildingType();

                    WorldPoint mouse = game.getMouseWorldPosition();
                    if (area.includes(mouse.x, mouse.y) && selectedBuildingType != null) {
                        if (allLayers.contains(selectedBuildingType.requireBuildingLayer())) {
                            Rotation rotation = buildPanel.requireSelectedRotation();
                            result.add(new TileErrandOrWorldAction(mouse.x, mouse.y, rotation, NULL_ID) {
                                @Override
                                public BuildingType getLoadedType() {
                                    return selectedBuildingType;
                                }
                                @Override
                                public TextureState getTextureState() {
                                    return TextureState.MOUSE_HOVER;
                                }
                                @Override
                                public ConnectRequest getConductiveObjectInstance() {
                                    // The hover preview reports no connections on any side, so it
                                    // never links to neighbouring tiles.
                                    return VIRTUAL_MOUSE_CURSOR_CONDUCTIVE;
                                }
                            });
                        }
                    }
                }
			} else if (drag.requireAction().equals(WorldAction.BUILD)) {
				// During a build drag, CreateActionsFromDrag expands the drag up to the current
				// mouse tile into commands. A command inside the area is kept if it can be applied
				// or if it sits under the mouse. For example, dragging across three tiles with a
				// blocked middle gives two valid entries, and the middle one is dropped unless the
				// cursor is on it, where it shows as invalid.
				WorldPoint mouse = game.getMouseWorldPosition();
				BuildingType buildingType = drag.requireBuildingType();
				// A build drag without a start point is treated as an impossible state and fails
				// at once.
				if (drag.getStart() == null) {
					throw new IllegalStateException("did not expect to get here");
				}
				if (allLayers.contains(buildingType.requireBuildingLayer())) {
					CreateActionsFromDrag actioner = new CreateActionsFromDrag(drag, mouse);
					List<WorldActionCommand> testCommands = actioner.createPendingActions();

					for (WorldActionCommand testCommand : testCommands) {
						if (area.includes(testCommand.getPoint())) {
							WorldPoint point = testCommand.getPoint();
							boolean currentMouseLocation = point.equals(mouse);

							// probably a bit computationally expensive
							boolean satisfiesTest = testCommand.isAppliable(world, game.getControls());

							if (!currentMouseLocation && !satisfiesTest) {
								continue;
							}

							result.add(new TileErrandOrWorldAction(testCommand.getPoint(), testCommand.requireRotation(), NULL_ID) {
								@Override
								public BuildingType getLoadedType() {
									return buildingType;
								}
								@Override
								public TextureState getTextureState() {
									if (satisfiesTest) {
										return TextureState.WITHIN_DRAG_VALID;
									} else {
										return TextureState.WITHIN_DRAG_INVALID;
									}
								}
								@Override
								public ConnectRequest getConductiveObjectInstance() {
									return testCommand;
								}
							});
							
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Connection request with every side false, used for the hover preview.
	 */
	public static final ConnectRequest VIRTUAL_MOUSE_CURSOR_CONDUCTIVE = new ConnectRequest() {
		@Override
		public boolean isConnectNorth() {
			return false;
		}

		@Override
		public boolean isConnectSouth() {
			return false;
		}

		@Override
		public boolean isConnectWest() {
			return false;
		}

		@Override
		public boolean isConnectEast() {
			return false;
		}
	};

	/**
	 * Layers are derived from the requested types so that only those layers are collected; entries
	 * of other types sharing a layer are then dropped, and every requested type maps to a list,
	 * possibly empty.
	 */
	public static RequiringMap<BuildingType, List<TileErrandOrWorldAction>> getPendingBuildingsOfTypes(WorldSnapshot world, OniTestGame game, WorldArea area, Collection<BuildingType> types) {
		RequiringMap<BuildingType, List<TileErrandOrWorldAction>> result = new RequiringHashMap<>();
		Set<BuildingLayer> allLayers = new HashSet<>();
		for (BuildingType type : types) {
			allLayers.add(type.requireBuildingLayer());
			result.putUnique(type, new ArrayList<>());
		}
		RequiringList<TileErrandOrWorldAction> all = getAllPendingBuildingsWithin(world, game, area, allLayers);
		for (TileErrandOrWorldAction item : all) {
			BuildingType buildingType = item.requireBuildingType();
			if (types.contains(buildingType)) {
				result.require(buildingType).add(item);
			}
		}
		return result;
	}

	/**
	 * Collects on the type's single layer and keeps only entries whose building type equals the
	 * requested one.
	 */
	public static List<TileErrandOrWorldAction> getPendingBuildingsOfType(WorldSnapshot world, OniTestGame game, WorldArea area, BuildingType type) {

		RequiringList<TileErrandOrWorldAction> all = getAllPendingBuildingsWithin(world, game, area, RequiringArrayList.of(type.requireBuildingLayer()));
		RequiringList<TileErrandOrWorldAction> remaining = all.keepOnly(new Predicate<TileErrandOrWorldAction>() {

			@Override
			public boolean test(TileErrandOrWorldAction action) {
				return action.getBuildingType().equals(type);
			}
		});
		return remaining;
	}

	@Override
	public boolean hasNeighbourOf(BuildingType objectType, WorldPoint localPoint, WorldPoint point, WorldSnapshot world) {
		return hasBuildingAt(world, point, objectType);
	}

	private boolean hasBuildingAt(WorldSnapshot world, WorldPoint point, BuildingType objectType) {
		// Points outside the world count as empty, so tiles at the world edge are chosen as if
		// nothing lies beyond it.
		if (!world.isValidWithinBounds(point)) {
			return false;
		}
		for (BuildingRead building : world.getBuildingsAt(point)) {
			if (building.requireBuildingType().equals(objectType)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean hasTilesetAt(@Nullable TilesetType tileset, WorldPoint point, WorldSnapshot world) {
		// This selector needs the building type, so the type-less variant is unsupported.
		throw new UnsupportedOperationException("not implemented");
	}

	@Override
	protected boolean hasTilesetAt(BuildingType objectType, @Nullable TilesetType tileset, WorldPoint point, WorldSnapshot world) {
		return hasBuildingAt(world, point, objectType);
	}

}
