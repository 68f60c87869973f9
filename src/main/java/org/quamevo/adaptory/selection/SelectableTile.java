/*
 * Makes a single map cell selectable by its position rather than by an id. TileSelector offers
 * every cell in an area that is not hidden by fog, and each tile's bounds are a unit square placed
 * on its cell. Equality and hashing use the position, and the position itself serves as the
 * selected instance.
 */
package org.quamevo.adaptory.selection;

import com.badlogic.gdx.math.Shape2D;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;

@Immutable
@NonNullByDefault
public class SelectableTile implements Selectable<WorldPoint> {

	private final WorldPoint point;

	public SelectableTile(WorldPoint point) {
		this.point = point;
	}

	public WorldPoint getPoint() {
		return point;
	}

	@Override
	public SelectableOrder getCategoryOrder() {
		return SelectableOrder.TILE;
	}

	@Override
	public boolean isPrioritySelectableForOverlay(Layers layer) {
		return false;
	}

	@Override
	public int compareToSelectableWithinCategory(Selectable<?> other) {
		return 0; // can't have multiple on the same cell so always return 0
	}

	@Override
	public RequiringList<Shape2D> getInstanceBounds(OniTestGame game, WorldSnapshot world) {
		// The cell becomes a float area onto which the fallback unit square is translated, giving
		// exactly one shape per tile.
		WorldArea2F drawArea = point.toWorldArea().toWorldArea2F();

		Shape2D shape = HasSelectionBoundsId.FALLBACK_UNIT_SQUARE.translate(drawArea);

		return RequiringArrayList.of(shape);
	}

	public static class TileSelector implements SelectableCategory<WorldPoint, SelectableTile> {

		@Override
		public SelectableOrder getCategoryOrder() {
			return SelectableOrder.TILE;
		}

		@Override
		public RequiringList<SelectableTile> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
			RequiringList<SelectableTile> result = new RequiringArrayList<>();
			// The area is rounded out to whole cells with no widening, and each visible cell in it
			// yields one tile.
			for (WorldCellReadPermissions cell : world.getCells(area.roundedOut())) {
				if (cell.isHiddenByFogOfWar()) {
					continue;
				}
				result.add(new SelectableTile(cell.getPosition()));
			}
			return result;
		}

	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("SelectableTile [point=%s]", point);
	}

	/**
	 * Because hashing and equality use the point alone, two tiles for the same cell are
	 * interchangeable, for example as set or map keys.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(point);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// self check
		if (this == obj)
			return true;
		// null check
		if (obj == null)
			return false;
		// type check and cast
		if (getClass() != obj.getClass())
			return false;
		SelectableTile other = (SelectableTile) obj;
		// field comparison
		return Objects.equals(point, other.point);
	}

	@Override
	public String getSelectionEventTriggeredSound(WorldSnapshot world) {
		return "event:/UI/Select/Tile";
	}

	@Override
	public WorldPoint getSelectedInstance(WorldSnapshot snapshot) {
		// Never null, so getPossibleSelectablesAt in SelectableCategory never skips a tile for a
		// missing instance.
		return point;
	}

}
