/*
 * Describes something the player can select in the world and derives its extent. Implementations
 * supply a category order, an in-category comparison, a sound and a list of shapes. The default
 * methods reduce each shape to a rectangle and merge the rectangles into a single world-space
 * bounding box.
 */
package org.quamevo.adaptory.selection;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;

@NonNullByDefault
public interface Selectable<R> {
	public SelectableOrder getCategoryOrder();

	public boolean isPrioritySelectableForOverlay(Layers layer);

	public int compareToSelectableWithinCategory(Selectable<?> obj);

	public String getSelectionEventTriggeredSound(WorldSnapshot world);

	public @Nullable R getSelectedInstance(WorldSnapshot world);
	/**
	 * Fails through NullUtils.requireNonNull when the selected instance no longer exists in the
	 * given snapshot.
	 */
	public default @NonNull R requireSelectedInstance(WorldSnapshot world) {
		return NullUtils.requireNonNull(getSelectedInstance(world));
	}

	public RequiringList<Shape2D> getInstanceBounds(OniTestGame scene, WorldSnapshot world);
	/**
	 * Defaults to the instance shapes; implementations can return a different area for picking.
	 */
	public default RequiringList<Shape2D> getSelectionBounds(OniTestGame scene, WorldSnapshot world) {
		return getInstanceBounds(scene, world);
	}

	/**
	 * Needs at least one shape, since the first one seeds the box; for example, rectangles
	 * (0,0,2,2) and (3,1,1,1) merge to (0,0,4,2).
	 */
	public default WorldArea2F getSelectedBoundingBox(OniTestGame scene, WorldSnapshot world) {
		RequiringList<Shape2D> shapes = getSelectionBounds(scene, world);

		Rectangle bounds = getBoundingBox(shapes.first());

		for (int a = 1; a < shapes.size(); a++) {
			Rectangle b2 = getBoundingBox(shapes.get(a));
			bounds = getBoundingBox(bounds, b2);
		}

		return new WorldArea2F(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}

	public static Rectangle getBoundingBox(Rectangle a, Rectangle b) {
		return NullUtils.expectNonNull(a.merge(b));
	}

	public static Rectangle getBoundingBox(Shape2D a) {
		if (a instanceof Rectangle) {
			return (Rectangle) a;
		}

		if (a instanceof Polygon) {
			Polygon b = (Polygon) a;

			return NullUtils.expectNonNull(b.getBoundingRectangle());
		}

		if (a instanceof Ellipse) {
			Ellipse b = (Ellipse) a;

			// Ellipse x and y mark its centre, so half the width and height are subtracted to get
			// the corner.
			return new Rectangle(b.x - b.width / 2, b.y - b.height / 2, b.width, b.height);
		}

		if (a instanceof Circle) {
			Circle b = (Circle) a;

			// A circle at (5,5) with radius 2 gives the square (3,3,4,4).
			return new Rectangle(b.x - b.radius, b.y - b.radius, b.radius * 2, b.radius * 2);
		}

		// Any other Shape2D type is rejected.
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown shape type %s: %s", a.getClass(), a));
	}

}
