/*
 * Represents a placed building as a selectable. It holds the building's id, position and building
 * type, the category order it was found under, and an optional overlay icon area. Two nested
 * selectors split buildings between the background layer and all other layers. Each selector
 * collects buildings near a picked area and skips those entirely under fog of war. Buildings with
 * a drawn overlay icon get a separate order, plus the icon's area as extra selection space. Within
 * a category, buildings sort by layer, then depth, then position, then id.
 */
package org.quamevo.adaptory.selection;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.BuildingLayer;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.BuildingsReadIterator;
import org.quamevo.adaptory.model.generated.BuildingsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;

@Immutable
@NonNullByDefault
public class SelectableBuilding extends SelectableById<BuildingRead, BuildingWrite> {
	/**
	 * Position and type are stored so that ordering within a category needs no snapshot lookup.
	 */
	private final BuildingType buildingType;
	private final WorldPoint point;
	/**
	 * Set by the selector, so the same building can report BUILDING, BUILDING_BACKGROUND or
	 * BUILDING_WITH_OVERLAY_ICON.
	 */
	private final SelectableOrder selectableOrder;
	/**
	 * World area of the building's tappable overlay icon, or null when none was drawn.
	 */
	private final @Nullable WorldArea2F overlayIconArea;

	public SelectableBuilding(long id, WorldPoint point, BuildingType buildingType, SelectableOrder selectableOrder, @Nullable WorldArea2F overlayIconArea) {
		super(id);
		this.point = point;
		this.buildingType = buildingType;
		this.selectableOrder = selectableOrder;
		this.overlayIconArea = overlayIconArea;
	}

	public SelectableBuilding(BuildingRead building, SelectableOrder selectableOrder, @Nullable WorldArea2F overlayIconArea) {
		this(building.getId(), building.getPosition(), building.requireBuildingType(), selectableOrder, overlayIconArea);
	}

	public SelectableBuilding(BuildingRead building, SelectableOrder selectableOrder) {
		this(building, selectableOrder, null);
	}


	@Override
	public SelectableOrder getCategoryOrder() {
		return selectableOrder;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return layer.isPrioritySelectableBuildingType(buildingType);
	}

	/**
	 * Buildings carry their own selection bounds, so the read instance is returned directly.
	 */
	@Override
	protected HasSelectionBounds getSelectionBounds(BuildingRead instance, WorldSnapshot world) {
		return instance;
	}

	/**
	 * Offers the overlay icon area, if any, as extra selection space on top of the building's own
	 * bounds.
	 */
	@Override
	protected @Nullable WorldArea2F getAdditionalSelectionArea() {
		return overlayIconArea;
	}

	@Override
	protected BuildingsReadIterator getWorldList(WorldSnapshot world) {
		return world.getBuildings();
	}

	@Override
	protected BuildingsWriteIterator getWorldList(World write) {
		return write.getBuildings();
	}

	public static class BuildingBackgroundSelector extends AbstractBuildingSelector {
		public BuildingBackgroundSelector(OniTestGame game) {
			super(game);
		}

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.BUILDING_BACKGROUND;
		}

		@Override
		protected boolean matchesLayer(BuildingLayer layer) {
			// Exactly one of the two selectors matches any layer: this one takes BACKGROUND and
			// the other takes everything else.
			return layer == BuildingLayer.BACKGROUND;
		}
	}

	public static class BuildingSelector extends AbstractBuildingSelector {
		public BuildingSelector(OniTestGame game) {
			super(game);
		}

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.BUILDING;
		}

		@Override
		protected boolean matchesLayer(BuildingLayer layer) {
			return layer != BuildingLayer.BACKGROUND;
		}
	}

	private static abstract class AbstractBuildingSelector implements SelectableCategory<BuildingRead, SelectableBuilding> {
		/**
		 * Supplies the main scene, whose renderers report where overlay icons were placed in the
		 * last draw.
		 */
		private final OniTestGame game;

		public AbstractBuildingSelector(OniTestGame game) {
			this.game = game;
		}

		protected abstract boolean matchesLayer(BuildingLayer layer);

		@Override
		public RequiringList<SelectableBuilding> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
			// Renderers can be absent; then no overlay icons are considered and every building
			// keeps the selector's own order.
			MainScene.@Nullable MainSceneRenderers renderers = game.getMainScene().getRenderers();

			@Nullable RequiringMap<Long, WorldArea2F> overlayIcons = null;
			if (renderers != null) {
				overlayIcons = renderers.getBuildingOverlayIconRenderer().getObjectIdsFromLastDraw();
			}

			// The search is widened by 3 and rounded out to tiles, so buildings anchored just
			// outside the area are still checked.
			WorldArea expanded = area.expand(3, 3).roundedOut();
			RequiringList<SelectableBuilding> result = new RequiringArrayList<SelectableBuilding>();

			for (BuildingRead building : world.getBuildings(expanded)) {
				if (building.isEntirelyCoveredByFogOfWar(world)) {
					continue;
				}

				BuildingLayer layer = building.requireBuildingType().requireBuildingLayer();
				if (!matchesLayer(layer)) {
					continue;
				}

				// Ensures each building is added exactly once, either with its icon order and area
				// or with the category order.
				boolean added = false;

				if (overlayIcons != null) {
					Long key = building.getId();
					if (overlayIcons.containsKey(key)) {
						WorldArea2F overlayIconArea = overlayIcons.require(key);

						// one building can have at most one overlay icon that should be tap-able
						result.add(new SelectableBuilding(building, SelectableOrder.BUILDING_WITH_OVERLAY_ICON, overlayIconArea));
						added = true;
					}
				}

				if (!added) {
					result.add(new SelectableBuilding(building, getCategoryOrder()));
				}
			}
			return result;
		}
	}

	@Override
	public int compareToSelectableWithinCategory(Selectable<?> obj) {
		if (obj instanceof SelectableBuilding) {
			SelectableBuilding other = (SelectableBuilding) obj;

			// Negated so the building on the higher-order layer sorts first; orders 2 and 1 give a
			// compare of 1, which is negated to -1.
			int cmp = -Integer.compare(this.buildingType.requireBuildingLayer().getOrder(), other.buildingType.requireBuildingLayer().getOrder());
			if (cmp != 0) {
				return cmp;
			}

			// Ties on layer fall back to depth, negated so that front-most buildings come first.
			int cmp1 = -HasZIndex.compareBackToFront(this.buildingType, other.buildingType);
			if (cmp1 != 0) {
				return cmp1;
			}

			// Next comes position, reversed from top-left-to-bottom-right order, and finally
			// ascending id, so buildings with distinct ids never compare equal.
			int cmp2 = -WorldPoint.TOP_LEFT_TO_BOTTOM_RIGHT.compare(this.point, other.point);
			if (cmp2 != 0) {
				return cmp2;
			}

			return Long.compare(getId(), other.getId());
		} else {
			// Non-building selectables are ordered by the superclass rule.
			return super.compareToSelectableWithinCategory(obj);
		}
	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		return "event:/UI/Select/Building";
	}

}
