/*
 * Wraps a plant id as a selectable and provides PlantSelector, which gathers plants near an area
 * from the snapshot. Plants are their own bounds source, and selecting one plays a fixed sound
 * event.
 */
package org.quamevo.adaptory.selection;

import java.util.function.Predicate;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.game.HasSelectionBounds;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PlantsReadIterator;
import org.quamevo.adaptory.model.generated.PlantsWriteIterator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;

@Immutable
@NonNullByDefault
public class SelectablePlant extends SelectableById<PlantRead, PlantWrite> {

	public SelectablePlant(long id) {
		super(id);
	}

	/**
	 * Keeps just the plant's id; the plant is looked up again by that id whenever it is needed.
	 */
	public SelectablePlant(PlantRead plant) {
		this(plant.getId());
	}

	@Override
	public SelectableOrder getCategoryOrder() {
		return SelectableOrder.PLANT;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return false;
	}

	@Override
	protected HasSelectionBounds getSelectionBounds(PlantRead instance, WorldSnapshot world) {
		// The plant itself supplies its selection bounds.
		return instance;
	}

	@Override
	protected PlantsReadIterator getWorldList(WorldSnapshot world) {
		return world.getPlants();
	}

	@Override
	protected PlantsWriteIterator getWorldList(World world) {
		return world.getPlants();
	}

	public static class PlantSelector implements SelectableCategory<PlantRead, SelectablePlant> {

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.PLANT;
		}

		@Override
		public RequiringList<SelectablePlant> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
			// As for pawns, the query area is widened with expand(1, 2) and rounded out to whole
			// cells, so candidates may lie outside the area. Point hit-testing in
			// SelectableCategory narrows them.
			WorldArea expanded = area.expand(1, 2).roundedOut();

			RequiringList<SelectablePlant> result = new RequiringArrayList<>();
			for (PlantRead plant : world.getPlants(expanded).filter(new Predicate<PlantRead>() {
				@Override
				public boolean test(PlantRead t) {
					// Only fully fogged plants are dropped; unlike items, there is no type or
					// storage check.
					if (t.isEntirelyCoveredByFogOfWar(world)) {
						return false;
					}
					return true;
				}
			})) {
				result.add(new SelectablePlant(plant));
			}

			return result;
		}

	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		return "event:/UI/Select/Plant";
	}

}
