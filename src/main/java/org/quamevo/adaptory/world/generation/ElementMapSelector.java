/*
 * Maps a 2D position to an element by a nearest-neighbour scan over a collection of element map
 * points. The id of the winning point is resolved through the elements database.
 */
package org.quamevo.adaptory.world.generation;

import com.badlogic.gdx.math.Vector2;

import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.RequiringCollectionLoaders;

public class ElementMapSelector {

	private final ElementsDatabase elementsDatabase;

	private final RequiringCollectionLoaders.ElementMapPointCollection database;

	public ElementMapSelector(ElementsDatabase elementsDatabase,
			RequiringCollectionLoaders.ElementMapPointCollection database) {
		this.elementsDatabase = elementsDatabase;
		this.database = database;
	}

	/**
	 * Every point is scanned, and strict less-than lets the first of equally close points win. For
	 * example, querying (1,0) against points at (0,0) and (2,0) gives distance 1 to both, so the
	 * point listed first wins.
	 */
	public Element select(float x, float y) {
		Element result = null;
		float best = Float.MAX_VALUE;

		for (ElementMapPoint b : database) {
			float distance;
			distance = Vector2.dst(
					x,
					y,
					b.getX(),
					b.getY());
			if (distance < best) {
				// The id is looked up each time a new best point is found, not only for the final
				// winner.
				result = elementsDatabase.requireForId(b.getElementId());
				best = distance;
			}
		}
		// An empty point collection leaves result null.
		if (result == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("found no element for %s,%s", x, y));
		}

		return result;

	}
}
