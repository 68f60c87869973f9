package org.quamevo.glsl.polyblob;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;

/**
 * An ordered collection of vertex pairs, which can be converted into a
 * {@link PolygonWithVariableHeight}.
 */
public class PolygonVariableHeightVertexCollection extends RequiringArrayList<@NonNull FloatPair> implements WorldValidatable<@NonNull World> {

	/**
	 * Exists to keep compilers happy.
	 */
	private static final long serialVersionUID = 1L;

	public PolygonVariableHeightVertexCollection() {
		super();
	}

	public PolygonVariableHeightVertexCollection(int initialSize) {
		super(initialSize);
	}

	public PolygonVariableHeightVertexCollection(Collection<@NonNull FloatPair> wrap) {
		super(wrap);
	}

	@Override
	public void assertValid(@NonNull World write) {
		// Uses only the vertex count; the world argument plays no part in the check.
		if (size() < 3)
			throw new IllegalStateException(SafeStringFormatter.stringFormat("a polygon needs at least three vertices: %s had %s", this, this.size()));
	}

	/**
	 * Packs each pair as x,y,z with z left at 0, giving the 3 floats per vertex that
	 * PolygonWithVariableHeight needs.
	 */
	public PolygonWithVariableHeight toPolygonWithVariableHeight() {
		float[] result = new float[size() * 3];
		for (int i=0; i<size(); i++) {
			result[i*3] = require(i).x;
			result[i*3+1] = require(i).y;
		}
		return new PolygonWithVariableHeight(result);
	}
	
}
