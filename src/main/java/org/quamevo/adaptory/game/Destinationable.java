package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;

/**
 * Implement this for a positioned entity that may have a destination it is moving towards.
 */
@NonNullByDefault
public interface Destinationable extends Positionable {
    /**
     * @return The destination, or null if there is none.
     */
    @Nullable WorldPoint getDestination();

    default boolean hasDestination() {
        return getDestination() != null;
    }

    /**
     * Gets the destination, or fails.
     * @return The destination.
     */
    default WorldPoint requireDestination() {
        // Throws, naming this entity, when there is no destination.
        return NullUtils.requireNonNull("no destination for %s", getDestination(), this);
    }

    /**
     * X representing a move in progress at the given fraction.
     * @param extraAnimationFrameDelta The partial progress to interpolate by.
     * @return The interpolated X.
     */
    float getLerpedX(float extraAnimationFrameDelta);
    /**
     * Y representing a move in progress at the given fraction.
     * @see Destinationable#getLerpedX(float)
     * @param extraAnimationFrameDelta The partial progress to interpolate by.
     * @return The interpolated Y.
     */
    float getLerpedY(float extraAnimationFrameDelta);

    /**
     * Combines getLerpedX and getLerpedY into one point for the given frame fraction.
     */
    default WorldPoint2F getLerpedDestination(float extraProgressFrameDelta) {
        return new WorldPoint2F(
                getLerpedX(extraProgressFrameDelta),
                getLerpedY(extraProgressFrameDelta)
        );
    }

    float getMovementTilesPerGameSecond();

    /**
     * Returns null when there is no destination; requireDestination2F throws in that case instead.
     */
    default @Nullable WorldPoint2F getDestination2F() {
        WorldPoint p = getDestination();
        if (p == null) {
            return null;
        }
        return p.toWorldPoint2F();
    }

    default WorldPoint2F requireDestination2F() {
        return requireDestination().toWorldPoint2F();
    }
}
