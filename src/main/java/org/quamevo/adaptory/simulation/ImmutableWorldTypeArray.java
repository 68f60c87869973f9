/*
 * Holds a grid of world values whose contents come only from a constructor, either through a
 * generator or a supplied array. Both set overloads are final and always throw
 * UnsupportedOperationException, so neither this class nor a subclass can change a cell through
 * them.
 */
package org.quamevo.adaptory.simulation;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class ImmutableWorldTypeArray<T extends WorldSerializable> extends WorldTypeArray<T>
        implements Immutable
{
    public ImmutableWorldTypeArray(final int width, final int height, final WorldTypeDataGenerator<T> generator)
    {
        super(width, height, generator);
    }

    public ImmutableWorldTypeArray(final int width, final int height, final T[][] data)
    {
        super(width, height, data);
    }

    @Override
    @Deprecated
    public final void set(final int x, final int y, final T value)
    {
        throw new UnsupportedOperationException("immutable");
    }

    @Override
    @Deprecated
    public final void set(final WorldPoint p, final T value)
    {
        throw new UnsupportedOperationException("immutable");
    }

}
