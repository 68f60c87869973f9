/*
 * Holds one immutable point on a biome's element map: a 2D x,y position and the id of the element
 * chosen when a cell's axis values fall nearest to it.
 */
package org.quamevo.adaptory.world.generation;

import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.World;

public class ElementMapPoint implements Immutable, WorldValidatable<World> {
	private final float x;
	private final float y;
	private final String elementId;

	public ElementMapPoint(float x, float y, String elementId) {
		this.x = x;
		this.y = y;
		this.elementId = elementId;
	}

	/**
	 * All three keys are required. Here the element id is only a string; ElementMapSelector
	 * resolves it to an Element.
	 */
	public ElementMapPoint(RequiringProperties prop) {
		this(
				prop.requireFloat("x"),
				prop.requireFloat("y"),
				prop.requireString("elementId")
				);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getElementId() {
		return elementId;
	}

	@Override
	public void assertValid(World world) {

	}

}
