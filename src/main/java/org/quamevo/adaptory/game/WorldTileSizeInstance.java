package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * An in-game instance of something that has a WorldTile width and height.
 */
@NonNullByDefault
public interface WorldTileSizeInstance extends Positionable, Rotatable
{
    /**
     * The type that defines this instance's tile width and height.
     */
    HasWorldTileSize getWorldTileSizeType();

    /**
     * The tiles covered by this instance, worked out by its size type from this instance's
     * position and rotation.
     */
    default RequiringList<WorldPoint> getWorldPointsAffectedByThis()
    {
        return getWorldTileSizeType().getWorldPointsAffectedByThisAt(this);
    }
}
