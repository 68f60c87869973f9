/*
 * Represents a pending build errand on the tile grid as a selectable, identified by id and tagged
 * with the building type it will place. Bounds are computed from the building type's per-instance
 * selection shapes at the errand's position and rotation, looked up fresh in each snapshot. The
 * nested selector gathers build errands near a picked area. The HasSelectionBounds path from
 * SelectableById is refused here.
 */
package org.quamevo.adaptory.selection;

import com.badlogic.gdx.math.Shape2D;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.render.BuildingTypeTilesetSelectorInstance;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandsReadIterator;
import org.quamevo.adaptory.model.generated.TileErrandsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;

@Immutable
@NonNullByDefault
public class SelectableBuildTileErrand extends SelectableById<TileErrandRead, TileErrandWrite> {
	/**
	 * Captured at construction and used only for the overlay priority check; the bounds methods
	 * read the type from the live errand instead.
	 */
	private final BuildingType buildingType;

	public SelectableBuildTileErrand(long id, BuildingType buildingType) {
		super(id);

		this.buildingType = buildingType;
	}

	/**
	 * Copies only the id and building type; the bounds methods re-read everything else from the
	 * errand in the given snapshot.
	 */
	public SelectableBuildTileErrand(TileErrandRead errand) {
		this(errand.getId(), errand.requireBuildingType());
	}

	@Override
	public SelectableOrder getCategoryOrder() {
		return SelectableOrder.BUILD_TILE_ERRAND;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return layer.isPrioritySelectableBuildingType(buildingType);
	}

	@Override
	@Deprecated
	protected HasSelectionBounds getSelectionBounds(TileErrandRead instance, WorldSnapshot world) {
		// Always throws; bounds for errands are computed only by the scene-based overrides below.
		throw new UnsupportedOperationException("not supported for tile errands");
	}

	/**
	 * Overridden so that the selection bounds stay identical to the instance bounds.
	 */
	@Override
	public RequiringList<Shape2D> getSelectionBounds(OniTestGame scene, WorldSnapshot world) {
		return getInstanceBounds(scene, world);
	}

	@Override
	public RequiringList<Shape2D> getInstanceBounds(OniTestGame game, WorldSnapshot world) {
		// Requires the errand to still exist in this snapshot; its own rotation and building type
		// are used rather than the stored field.
		TileErrandRead errand = requireSelectedInstance(world);
		BuildingType buildingType = errand.requireBuildingType();
		GlobalGameTypeDatabase db = game.getGameTypesDatabase();
		WorldPoint pos = errand.getPosition();
		Rotation rotation = errand.requireRotation();
		BuildingTypeTilesetSelectorInstance selectors = game.getSharedTilesetSelectors();
		// No tileset variant is passed for errands.
		String tilesetVariant = null;
		return buildingType.getInstanceSelectionBounds(selectors, world, db, pos, rotation, tilesetVariant);
	}

	@Override
	protected TileErrandsReadIterator getWorldList(WorldSnapshot world) {
		return world.getTileErrands();
	}

	@Override
	protected TileErrandsWriteIterator getWorldList(World write) {
		return write.getTileErrands();
	}

	public static class BuildTileErrandSelector implements SelectableCategory<TileErrandRead, SelectableBuildTileErrand> {
		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.BUILD_TILE_ERRAND;
		}

		@Override
		public RequiringList<SelectableBuildTileErrand> getPossibleSelectablesWithin(WorldSnapshot world,
				WorldArea2F area) {
			// Widens the search by 3 in each direction and rounds out to whole tiles, so errands
			// anchored just outside the picked area are still candidates.
			WorldArea expanded = area.expand(3, 3).roundedOut();
			RequiringList<SelectableBuildTileErrand> results = new RequiringArrayList<>();
			// Only errands whose action is BUILD become candidates.
			for (TileErrandRead errand : world.getTileErrands(expanded).filter(e -> e.getAction().equals(WorldAction.BUILD))) {
				results.add(new SelectableBuildTileErrand(errand));
			}
			return results;
		}
	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		// Sound event path, returned regardless of the world state.
		return "event:/UI/Select/Build tile errand";
	}
}
