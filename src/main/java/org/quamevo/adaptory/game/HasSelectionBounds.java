package org.quamevo.adaptory.game;

import com.badlogic.gdx.math.Shape2D;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.HasSelectionBoundsId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea2F;

/**
 * Something is selectable if it allows you to hover the mouse over it and click it.
 */
@NonNullByDefault
public interface HasSelectionBounds {
	
	/**
	 * When false, bounds from a tileset that are missing are not treated as an error.
	 */
	public static final boolean THROW_EXCEPTION_ON_MISSING_TILESET_BOUNDS = false;
	
	WorldArea2F getDrawArea(OniTestGame game);
	/**
	 * Defaults to no rotation, which selection bounds use unless this is overridden.
	 */
	default Rotation getRotation() {
		return Rotation.ROTATED_0;
	}
	HasSelectionBoundsId getSelectionBoundsType();

	/**
	 * Override to supply custom shapes; by default the bounds are built from the draw area.
	 */
	default RequiringList<Shape2D> getSelectionBoundsForInstance(OniTestGame game, WorldSnapshot world) {
		return getDefaultSelectionBoundsForInstanceUsingDrawArea(game, world);
	}
	
	/** 
	 * This creates a collection of shapes representing clickable bounds of this object, from its selection bounds type,
	 * draw area and rotation.
	 */
	default RequiringList<Shape2D> getDefaultSelectionBoundsForInstanceUsingDrawArea(OniTestGame game, WorldSnapshot world) {
		HasSelectionBoundsId type = getSelectionBoundsType();
		// Bounds depend on the type, the draw area and the rotation, so a change to any of them
		// changes the clickable shapes.
		return type.getSelectionBoundsForArea(this, game.getGameTypesDatabase(), getDrawArea(game), getRotation());
	}

}
