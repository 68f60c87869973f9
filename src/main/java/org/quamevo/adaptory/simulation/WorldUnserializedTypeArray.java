/*
 * Holds a width-by-height grid indexed as data[x][y] whose cells may be null, meaning unset; it is
 * either wrapped around a given array or allocated empty from the element class a subclass
 * reports. Access, bounds checks, iteration and equality mirror the serializable grid, but nothing
 * here reads or writes JSON.
 */
package org.quamevo.adaptory.simulation;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class WorldUnserializedTypeArray<@Nullable T> implements Iterable<T> {
    private final int width;
    private final int height;
    
    private final T[][] data;

    protected abstract Class<? extends T> getInstanceClass();
    
    public WorldUnserializedTypeArray(int width, int height, T[][] data) {
        this.width = width;
        this.height = height;
        
        this.data = data;
    }
    
    /**
     * Array.newInstance builds a width by height array with every cell null, so isSet is false
     * everywhere until set is called. getInstanceClass runs inside this constructor, before any
     * subclass field initializers, so it must not depend on subclass fields.
     */
    @SuppressWarnings("unchecked")
    public WorldUnserializedTypeArray(int width, int height) {
        this.width = width;
        this.height = height;
        data = (T[][])Array.newInstance(getInstanceClass(), width, height);
    }
    
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public T get(int x, int y) {
        return data[x][y];
    }

    public T get(WorldPoint p) {
        return this.get(p.x, p.y);
    }

    /**
     * Null marks an unset cell, so storing null through set clears a cell again.
     */
    public boolean isSet(int x, int y) {
        return get(x, y) != null; 
    }

    public boolean isSet(WorldPoint p) {
        return this.isSet(p.getX(), p.getY());
    }

    public void set(int x, int y, T value) {
        data[x][y] = value;
    }

    public void set(WorldPoint p, T value) {
        this.set(p.x, p.y, value);
    }

    public T[][] getData() {
        return data;
    }

    public boolean isValid(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public boolean isValid(WorldPoint p) {
        return this.isValid(p.getX(), p.getY());
    }
    
    /**
     * Visits x fastest and then y, and returns null for unset cells rather than skipping them.
     */
    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int x = 0;
            private int y = 0;
            
            @Override
            public boolean hasNext() {
                return x < width && y < height;
            }

            @Override
            public T next() {
                final T current = data[x][y];
                x++;
                if (x >= width) {
                    x = 0;
                    y++;
                }
                return current;
            }
        };
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.deepHashCode(data);
        result = prime * result + Objects.hash(height, width);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so instances of two different subclasses with equal
        // cells are never equal.
        if (getClass() != obj.getClass())
            return false;
        WorldUnserializedTypeArray<?> other = (WorldUnserializedTypeArray<?>) obj;
        return Arrays.deepEquals(data, other.data) && height == other.height && width == other.width;
    }
}
