/*
 * Read-side item behaviour over the generated item accessors: state checks by runtime state label,
 * unreserved mass, non-null requirements, fog-of-war and drawing. getDrawArea prefers the area the
 * items renderer last drew this item in and otherwise uses the item's own cell.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasMassElementAndItemType;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.ItemsRenderer;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BaseItemDocs;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public interface CustomItemImmutable extends BaseItemDocs, HasMassElementAndItemType, HasSelectionBounds {

	/**
	 * True only when a runtime state exists and its label is exactly FALLING.
	 */
	public default boolean isFalling() {
		RuntimeState state = getState();
		if (state == null)
			return false;
		return state.getLabel().equals("FALLING");
	}
	
	/**
	 * Only an item whose state label is IDLE counts as dissolvable; no state gives false.
	 */
	public default boolean isCanBeDissolved() {
		RuntimeState state = getState();
		if (state == null)
			return false;
		return state.getLabel().equals("IDLE");
	}

	/**
	 * Mass free for new reservations, e.g. mass 10 with 4 reserved gives 6.
	 */
	public default double getUnreservedMass() {
		return getMass() - getReservedMass();
	}

	public default boolean isStoredInsideBuilding() {
		return this.hasStoredInsideBuilding();
	}

	@Override
	default Element requirePrimaryElement() {
		return NullUtils.requireNonNull("primaryElement", getPrimaryElement());
	}

	@Override
	default ItemType requireItemType() {
		return NullUtils.requireNonNull("itemType", getItemType());
	}

	/**
	 * Selection bounds come from the item type, so a missing item type throws here.
	 */
	@Override
	default HasSelectionBoundsId getSelectionBoundsType() {
		return requireItemType();
	}

	/**
	 * Checks the item's single cell; returns false only when that cell is inside the world and not
	 * hidden.
	 */
	public default boolean isEntirelyCoveredByFogOfWar(PathfindableWorld world) {
		WorldPoint only = getPosition();
		if (world.isValidWithinParentWorld(only)) {
			if(!world.getCell(only).isHiddenByFogOfWar()) {
				return false;
			}
		}
		// positions outside the world count as covered
		return true;
	}

	/**
	 * Falls back to the one-cell area at the item's position when no renderers exist or the items
	 * renderer has no last area for this item.
	 */
	@Override
	default WorldArea2F getDrawArea(OniTestGame game) {
		MainScene scene = game.getMainScene();
		MainScene.MainSceneRenderers renderers = scene.getRenderers();
		if (renderers != null) {
			ItemsRenderer renderer = renderers.getItemsRenderer();
			WorldArea2F area = renderer.getLastRenderedArea(this);
			if (area != null) {
				return area;
			}
		}
		return getPosition().toWorldArea().toWorldArea2F();
	}

	/**
	 * True only for an item stored in a building whose type displays stored items.
	 */
	public default boolean isDisplayedInsideBuilding() {
		BaseBuildingDocs building = getStoredInsideBuilding();
		if (building == null) {
			return false;
		}
		BuildingType type = building.requireBuildingType();
		return type.isStoredItemsAreDisplayed();
	}

}
