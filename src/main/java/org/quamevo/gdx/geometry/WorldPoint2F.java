/*
 * Holds a fractional world position that never contains NaN. It converts that position to a tile
 * by flooring, to map-relative screen and canvas positions scaled by the translator's tile size,
 * to sound positions, and to areas around it. It can be built from two floats, from an "x,y"
 * string, or from a JSON object with x and y keys, and every operation returns a new instance.
 * Equality and hashing compare the raw float bits of both coordinates.
 */
package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.Vector2;

import java.io.IOException;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * A logical coordinate in space. Contains floating point coordinates rather than those snapped to integer tiles.
 */
@NonNullByDefault
public class WorldPoint2F implements TranslatableToScreenPoint, WorldSerializable, Immutable {

    public final float x;
    public final float y;

    /**
     * Only NaN is rejected and infinities pass, though adding opposite infinities in add produces
     * NaN and then throws here.
     */
    public WorldPoint2F(float x, float y) {
        super();
        if (Float.isNaN(x) || Float.isNaN(y)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("invalid point %s,%s", x, y));
        }
        this.x = x;
        this.y = y;
    }

    public WorldPoint2F add(float dx, float dy) {
        return new WorldPoint2F(this.x + dx, this.y + dy);
    }

    @Override
    public String toString() {
        return "WorldPoint2F [x=" + x + ", y=" + y + "]";
    }

    /**
     * Splits at the first comma only, so "1.5,2,3" leaves "2,3" for y and Float.valueOf throws
     * NumberFormatException. With no comma, bits has one element and reading bits[1] throws
     * ArrayIndexOutOfBoundsException. Input "NaN,1" parses, but the constructor rejects it.
     */
    public static WorldPoint2F parse(String string) {
        String[] bits = string.split(Pattern.quote(","), 2);
        float x = Float.valueOf(bits[0]);
        float y = Float.valueOf(bits[1]);
        return new WorldPoint2F(x,y);
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("x").value(getX());
        writer.name("y").value(getY());
        writer.endObject();
    }

    /**
     * Keys may come in any order, a repeated key keeps its last value, and unknown keys are
     * skipped; a missing x or y throws only after the whole object has been read.
     */
    public static WorldPoint2F serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        float x = 0;
        float y = 0;

        boolean foundX = false;
        boolean foundY = false;

        json.beginObject();
        while(json.hasNext()) {
            String name = json.nextName();
            switch(name){
                case "x":
                    foundX = true;
                    x = json.nextFloat();
                    break;
                case "y":
                    foundY = true;
                    y = json.nextFloat();
                    break;
                default:
                    // Unknown keys are skipped.
                    json.skipValue();
                    break;
            }
        }
        json.endObject();

        if(foundX && foundY) {
            return new WorldPoint2F(x,y);
        } else {
            throw new IllegalArgumentException(SafeStringFormatter.sf("found no x,y in %s", json));
        }
    }

    public WorldPoint toWorldPoint(PointTranslator game) {
        return toWorldPoint();
    }

    /**
     * Uses floor rather than a cast, so negative positions land in the tile to their left or
     * above: -0.5 gives -1, where a cast would give 0.
     */
    public WorldPoint toWorldPoint() {
        return new WorldPoint((int) Math.floor(this.x), (int) Math.floor(this.y));
    }

    /**
     * Same arithmetic as WorldPoint.toCanvasPoint, except that a fractional position keeps its
     * fraction in the map-relative pixels.
     */
    public CanvasPoint toCanvasPoint(PointTranslator game) {
        WorldPoint2F mapTopLeft = game.getMapPosition();

        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        // First translate into map coordinates
        float rawScreenPointX = (this.x - mapTopLeft.x) * tileWidth;
        float rawScreenPointY = (this.y - mapTopLeft.y) * tileHeight;

        float canvasPointX = ScreenPoint.getCanvasPointX(game, rawScreenPointX);
        float canvasPointY = ScreenPoint.getCanvasPointY(game, rawScreenPointY);

        return new CanvasPoint(canvasPointX, canvasPointY);
    }

    public void toCanvasPoint(PointTranslator game, CanvasPoint point) {
        CanvasPoint newPoint = toCanvasPoint(game);
        point.update(newPoint.x, newPoint.y);
    }

    @Override
    public @NonNull ScreenPoint toScreenPoint(PointTranslator game) {
        WorldPoint2F mapTopLeft = game.getMapPosition();

        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        // First translate into map coordinates
        float rawScreenPointX = (this.x - mapTopLeft.x) * tileWidth;
        float rawScreenPointY = (this.y - mapTopLeft.y) * tileHeight;

        // The casts truncate, so fractional pixels are dropped toward zero.
        return new ScreenPoint((int) rawScreenPointX, (int) rawScreenPointY);
    }

    /**
     * Derived from the canvas position rather than directly from the map-relative pixels that
     * toScreenPoint uses.
     */
    public ScreenPoint2F toScreenPoint2F(PointTranslator game) {
        return toCanvasPoint(game).toScreenPoint2F(game);
    }

    public CanvasArea toCanvasArea(PointTranslator game) {
        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        CanvasPoint topLeft = toCanvasPoint(game);

        return new CanvasArea(topLeft.x, topLeft.y - tileHeight, tileWidth, tileHeight);
    }

    /**
     * Passes the point minus the margins, then twice each margin; point (5,5) with margins 1 and 2
     * gives 4, 3, 2 and 4.
     */
    public WorldArea2F addMargin(float x, float y) {
        return new WorldArea2F(this.x - x, this.y - y, x * 2, y * 2);
    }

    public WorldArea2F addMargin(float xy) {
        return addMargin(xy, xy);
    }

    public FMODPoint toFMODPoint(PointTranslator translator) {
        float z = 0.0f;
        return toFMODPoint(translator, z);
    }

    public FMODPoint toFMODPoint(PointTranslator translator, float z) {
        return FMODPoint.fromWorldPoint2F(this.x, this.y, z);
    }

    /**
     * Euclidean distance to the integer corner of a tile, not to its centre; from (0.5,0.5) to
     * tile (0,0) it is about 0.707.
     */
    public float getDistance(WorldPoint f) {
        return Vector2.dst(getX(), getY(), f.getX(), f.getY());
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public WorldPoint2F copy() {
        return new WorldPoint2F(this.x, this.y);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // floatToIntBits tells 0.0f and -0.0f apart, so those points are unequal and hash
        // differently, which matches equals.
        result = prime * result + Float.floatToIntBits(this.x);
        result = prime * result + Float.floatToIntBits(this.y);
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
        WorldPoint2F other = (WorldPoint2F) obj;
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x))
            return false;
        if (Float.floatToIntBits(this.y) != Float.floatToIntBits(other.y))
            return false;
        return true;
    }
}
