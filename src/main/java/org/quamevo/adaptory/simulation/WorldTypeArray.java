/*
 * Holds a fixed width-by-height grid of serializable world values indexed as data[x][y], either
 * filled by a generator or wrapped around a given array. The generator constructor runs two
 * passes: every cell is first generated into a scratch grid, then each final cell is produced by
 * cleanup reading that complete scratch grid. The grid serializes as width, height and a data
 * object keyed by "x,y", and the static serializeFromJson rebuilds it through a callback that
 * creates the array, each cell and the final container.
 */
package org.quamevo.adaptory.simulation;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class WorldTypeArray<T extends WorldSerializable> implements WorldSerializable, Iterable<T> {
    private final int width;
    private final int height;
    
    private final T[][] data;
    
    public WorldTypeArray(int width, int height, WorldTypeDataGenerator<T> generator) {
        this.width = width;
        this.height = height;

        // cleanup needs every cell generated first, so build a temporary array before the final one
        T[][] temp = generator.newArrayX(width);
        for (int x = 0; x < width; x++) {
            temp[x] = generator.newArrayY(height);
            for (int y = 0; y < height; y++) {
                temp[x][y] = generator.generate(x, y);
            }
        }
        // Wrapping the scratch grid lets cleanup read any cell's generated value through get, and
        // because results go into a new array, no cell's cleanup ever sees another cell's already
        // cleaned value.
        final WorldTypeArray<T> original = new WorldTypeArray<>(width, height, temp);
        data = generator.newArrayX(width);
        for (int x = 0; x < width; x++) {
            data[x] = generator.newArrayY(height);
            for (int y = 0; y < height; y++) {
                data[x][y] = generator.cleanup(x, y, original);
            }
        }
    }
    
    /**
     * Takes the array as given, without copying or checking it; the iterator and serializeToJson
     * read every cell below width and height, so the array must be at least that large.
     */
    public WorldTypeArray(int width, int height, T[][] data) {
        this.width = width;
        this.height = height;
        
        this.data = data;
    }

    /**
     * Supplies cells for the generating constructor: generate is called once per cell in the first
     * pass and cleanup once per cell in the second, while the two factories create the typed
     * arrays that generic code cannot allocate itself.
     */
    public interface WorldTypeDataGenerator<T extends WorldSerializable> {

        T generate(int x, int y);
        
        /**
         * Called after {@link #generate(int, int)} has been called for all points in the array. A chance
         * to update the single points to clean up effects.
         * @param original An array of the original values, set for all cells already.
         * @return The new, cleaned up version of the value.
         */
        T cleanup(int x, int y, WorldTypeArray<T> original);
        
        T[][] newArrayX(int size);
        
        T[] newArrayY(int size);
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
     * No bounds check here; an index outside the grid throws ArrayIndexOutOfBoundsException, so
     * use isValid first when unsure.
     */
    public void set(int x, int y, T value) {
        data[x][y] = value;
    }

    public void set(WorldPoint p, T value) {
        this.set(p.x, p.y, value);
    }

    public T[][] getData() {
        return data;
    }

    /**
     * True only for 0 <= x < width and 0 <= y < height; in a 3 by 2 grid, (2,1) is valid and (3,0)
     * is not.
     */
    public boolean isValid(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public boolean isValid(WorldPoint p) {
        return this.isValid(p.getX(), p.getY());
    }
    
    @Override
    public void serializeToJson(BetterJsonWriter json) throws IOException {
        json.beginObject();
        
        json.name("width").value(this.width);
        json.name("height").value(this.height);
        // Cells go into one nested object keyed by x and y joined with a comma, x in the outer
        // loop, so a 2 by 2 grid writes keys 0,0 then 0,1, 1,0 and 1,1.
        json.name("data");
        json.beginObject();
        for (int x = 0; x < this.width; x++) {
            for (int y = 0; y < this.height; y++) {
                final String key = SafeStringFormatter.sf("%s,%s", x, y);
                json.name(key);
                this.get(x, y).serializeToJson(json);
            }
        }
        json.endObject();
        
        json.endObject();
    }

    public static interface WorldTypeJsonUnserializer<T extends WorldSerializable, C extends WorldTypeArray<T>> {
        
        C newInstance(int width, int height, T[][] data);
        
        T[][] newInstance(int width, int height);
        
        T serializeFromJson(World world, BetterJsonReader json) throws IOException;
    }
    
    /**
     * Width and height start at -1 and are only known once their keys are read, so they must come
     * before data in the stream, as serializeToJson writes them; a stream with no data key throws
     * IllegalStateException.
     */
    public static <T extends WorldSerializable, C extends WorldTypeArray<T>>C serializeFromJson(World world, BetterJsonReader json, WorldTypeJsonUnserializer<T, C> callback) throws IOException {
        int width = -1;
        int height = -1;
        T[][] data = null;
        
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            switch(key) {
                case "width":
                    width = json.nextInt();
                    break;
                case "height":
                    height = json.nextInt();
                    break;
                case "data":
                    data = callback.newInstance(width, height);
                    json.beginObject();
                    while(json.hasNext()) {
                        final String key2 = json.nextName();
                        // Splits at the first comma, so key 3,7 gives x 3 and y 7; a key lacking a
                        // comma or holding a non-number fails here.
                        final String[] bits = key2.split(",", 2);
                        final int x = Integer.valueOf(bits[0]);
                        final int y = Integer.valueOf(bits[1]);
                        data[x][y] = callback.serializeFromJson(world, json);
                    }
                    json.endObject();
                    break;
            }
        }
        json.endObject();
        
        if (data == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("found no data for w=%s h=%s", width, height));
        }
        return callback.newInstance(width, height, data);
    }

    @Override
    public Iterator<T> iterator() {
        // Walks x fastest and then y, so a 2 by 2 grid yields (0,0), (1,0), (0,1), (1,1); hasNext
        // is false from the start when either size is zero.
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
        if (getClass() != obj.getClass())
            return false;
        WorldTypeArray<?> other = (WorldTypeArray<?>) obj;
        return Arrays.deepEquals(data, other.data) && height == other.height && width == other.width;
    }
}
