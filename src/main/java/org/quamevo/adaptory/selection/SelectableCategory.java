/*
 * Defines a selector that finds candidate selectables of one category in a world area and narrows
 * them to those whose bounds contain a point. Implementations supply only the category order and
 * the area query. The default methods add hit-testing and sorting by
 * compareToSelectableWithinCategory.
 */
package org.quamevo.adaptory.selection;

import com.badlogic.gdx.math.Shape2D;

import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public interface SelectableCategory<R, S extends Selectable<R>> {

	public SelectableOrder getCategoryOrder();

	public RequiringList<S> getPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area);

	/**
	 * Sorts the list returned by the area query in place and returns that same list.
	 */
	public default RequiringList<S> getSortedPossibleSelectablesWithin(WorldSnapshot world, WorldArea2F area) {
		RequiringList<S> unsorted = getPossibleSelectablesWithin(world, area);

		unsorted.sort(new Comparator<S>() {
			@Override
			public int compare(S o1, S o2) {
				return o1.compareToSelectableWithinCategory(o2);
			}
		});

		return unsorted;
	}

	public default RequiringList<S> getPossibleSelectablesAt(OniTestGame game, WorldSnapshot world, WorldPoint2F point) {
		RequiringList<S> result = new RequiringArrayList<>();

		// A 0.001 margin turns the point into a tiny area so the area query can return candidates
		// around it. Exact hit-testing against each candidate's bounds follows.
		for (S possible : getPossibleSelectablesWithin(world, point.addMargin(0.001f, 0.001f))) {
			@Nullable
			R instance = possible.getSelectedInstance(world);
			// A candidate whose instance is absent from this snapshot is skipped before its bounds
			// are requested.
			if (instance == null) {
				continue;
			}

			List<Shape2D> bounds = possible.getInstanceBounds(game, world);
			if (doBoundsContain(bounds, point)) {
				result.add(possible);
			}
		}
		return result;
	}

	public default RequiringList<S> getSortedPossibleSelectablesAt(OniTestGame game, WorldSnapshot world,
			WorldPoint2F point) {
		RequiringList<S> unsorted = getPossibleSelectablesAt(game, world, point);

		unsorted.sort(new Comparator<S>() {
			@Override
			public int compare(S o1, S o2) {
				return o1.compareToSelectableWithinCategory(o2);
			}
		});

		return unsorted;
	}

	/**
	 * Returns true as soon as any shape contains the point; an empty list gives false.
	 */
	private boolean doBoundsContain(List<Shape2D> bounds, WorldPoint2F point) {
		for (Shape2D bound : bounds) {
			if (bound.contains(point.getX(), point.getY())) {
				return true;
			}
		}
		return false;
	}

}
