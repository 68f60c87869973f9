/*
 * Adds movement over time to movable objects. Subclasses report a destination, the progress done
 * so far and the total progress length. From these the class works out whether the object is
 * moving and, for positions between updates, straight-line X and Y values from the current
 * position toward the destination. With no destination the current position is returned unchanged.
 */
package org.quamevo.adaptory.world.model;

import com.badlogic.gdx.math.Interpolation;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.game.Destinationable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class SharedProgressableObject<@NonNull WorldCellType extends Positionable>
    extends
    SharedMovableObject<WorldCellType>
    implements
    Destinationable,
    ProgressableObjectReadOnlyMethods {

    public static final float PROGRESS_STOPPED = -1234f;
    public static final float MOVEMENT_STOPPED = -1235f;

    public SharedProgressableObject(@NonNull WorldCellType cell, long id) {
        super(cell, id);
    }

    @Override
    public abstract @Nullable WorldPoint getDestination();

    @Override
    public abstract float getProgressDone();

    @Override
    public abstract float getProgressLength();

    @Override
    public void assertValidForWorld(@NonNull AbstractCommonWorld world) {
        super.assertValidForWorld(world);
    }

    /**
     * The result is not clamped. With 1.5 done, 0.5 extra and a length of 4 it gives 0.5, while
     * 3.5 done plus 1 extra gives 1.125 and a point past the destination.
     */
    private float getLerpedProgress(float extraSeconds) {
        return (getProgressDone() + extraSeconds) / getProgressLength();
    }

    /**
     * Linear, so the output is start + (end - start) * fraction.
     */
    private static Interpolation interpolation = Interpolation.linear;

    @Override
    public float getLerpedX(float extraSeconds) {
        if (isProgressing()) {
            float fraction = getLerpedProgress(extraSeconds);
            // For example, with x at 2, the destination at 6 and a fraction of 0.5, the result is
            // 4.
            return interpolation.apply(getPosition().x, requireDestination().x,
                    fraction);
        } else {
            return getPosition().x;
        }
    }

    @Override
    public float getLerpedY(float extraSeconds) {
        if (isProgressing()) {
            float fraction = getLerpedProgress(extraSeconds);
            return interpolation.apply(getPosition().y, requireDestination().y,
                    fraction);
        } else {
            return getPosition().y;
        }
    }

    @Override
    public boolean isProgressing() {
        return getDestination() != null;
    }
}
