/*
 * Represents an integer tile coordinate in the world and derives other values from it:
 * neighbouring tiles, offsets, rotations about an origin, a clamp to world bounds, Euclidean
 * distance, float, vector, sound and area forms, and screen and canvas positions. Screen and
 * canvas conversions subtract the translator's map top-left position and scale by its tile size,
 * and for canvas positions they then pass the result through ScreenPoint. Every operation returns
 * a new instance because the fields are final, and equality, hashing and JSON reading and writing
 * use only x and y.
 */
package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.io.IOException;
import java.util.Comparator;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.goals.PawnStepArgument;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.paths.Direction2D;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.HasWorldDimensions;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.fmod.FMODPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/** A coordinate in the logical world where game items go. */
@NonNullByDefault
public class WorldPoint
    implements Positionable, TranslatableToScreenPoint, WorldSerializable, PawnStepArgument, Immutable {

    /**
     * Tile column; x grows toward the east, as east() adds 1.
     */
    public final int x;
    /**
     * Tile row; y grows toward the south, so north() subtracts 1 and south() adds 1.
     */
    public final int y;

    public WorldPoint(int x, int y) {
        super();
        this.x = x;
        this.y = y;
    }

    public WorldPoint(WorldPoint other) {
        this(other.x, other.y);
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    public WorldPoint2F toWorldPoint2F(PointTranslator game) {
        return toWorldPoint2F();
    }

    public WorldPoint2F toWorldPoint2F() {
        return new WorldPoint2F(this.x, this.y);
    }

    /**
     * The map position may be fractional, so the result is fractional too: with x 5, map left 2.5
     * and tile width 32, the map-relative x is 80 before ScreenPoint converts it to a canvas x.
     */
    public CanvasPoint toCanvasPoint(PointTranslator game) {
        WorldPoint2F mapTopLeft = game.getMapPosition();

        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        // First translate into map coordinates
        float spx = (this.x - mapTopLeft.x) * tileWidth;
        float spy = (this.y - mapTopLeft.y) * tileHeight;

        float cpx = ScreenPoint.getCanvasPointX(game, spx);
        float cpy = ScreenPoint.getCanvasPointY(game, spy);

        return new CanvasPoint(cpx, cpy);
    }

    /**
     * Computes through the allocating overload, then copies its coordinates into the caller's
     * point.
     */
    public void toCanvasPoint(PointTranslator game, CanvasPoint point) {
        CanvasPoint cp = toCanvasPoint(game);
        point.update(cp.getX(), cp.getY());
    }

    @Override
    public ScreenPoint toScreenPoint(PointTranslator game) {
        // The casts below truncate toward zero rather than flooring, so a map-relative value of
        // -10.4 pixels becomes -10, not -11.
        WorldPoint2F mapTopLeft = game.getMapPosition();

        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        // First translate into map coordinates
        return new ScreenPoint((int) ((this.x - mapTopLeft.x) * tileWidth), (int) ((this.y - mapTopLeft.y) * tileHeight));
    }

    public CanvasArea toCanvasArea(PointTranslator game) {
        float tileHeight = game.getTileHeight();
        float tileWidth = game.getTileWidth();

        CanvasPoint topLeft = toCanvasPoint(game);

        // The area's y is one tile height below the canvas y of this point, and its width and
        // height are one tile each.
        return new CanvasArea(topLeft.x, topLeft.y - tileHeight, tileWidth, tileHeight);
    }

    public Vector2 toVector2() {
        return new Vector2(this.x, this.y);
    }

    public WorldPoint north() {
        return new WorldPoint(this.x, this.y - 1);
    }

    public WorldPoint south() {
        return new WorldPoint(this.x, this.y + 1);
    }

    public WorldPoint west() {
        return new WorldPoint(this.x - 1, this.y);
    }

    public WorldPoint east() {
        return new WorldPoint(this.x + 1, this.y);
    }

    public WorldPoint northEast() {
        return new WorldPoint(this.x + 1, this.y - 1);
    }

    public WorldPoint northWest() {
        return new WorldPoint(this.x - 1, this.y - 1);
    }

    public WorldPoint southEast() {
        return new WorldPoint(this.x + 1, this.y + 1);
    }

    public WorldPoint southWest() {
        return new WorldPoint(this.x - 1, this.y + 1);
    }

    /**
     * Tiles may be negative or zero: north(-2) equals south(2), and north(0) equals this point.
     */
    public WorldPoint north(int tiles) {
        return new WorldPoint(this.x, this.y - tiles);
    }

    public WorldPoint south(int tiles) {
        return new WorldPoint(this.x, this.y + tiles);
    }

    public WorldPoint west(int tiles) {
        return new WorldPoint(this.x - tiles, this.y);
    }

    public WorldPoint east(int tiles) {
        return new WorldPoint(this.x + tiles, this.y);
    }

    public WorldPoint direction(Direction2D d) {
        return add(d.getDx(), d.getDy());
    }

    /**
     * Uses plain int addition, which wraps on overflow.
     */
    public WorldPoint add(int dx, int dy) {
        return new WorldPoint(x + dx, y + dy);
    }

    public WorldPoint add(IntPair p) {
        return add(p.getX(), p.getY());
    }

    public WorldPoint add(Direction2D p) {
        return add(p.getDx(), p.getDy());
    }

    public WorldPoint2F getCenterOfTile() {
        return new WorldPoint2F(this.x + 0.5f, this.y + 0.5f);
    }

    public WorldPoint2F getBottomRightOfTile() {
        // Stays just inside the tile, so it still floors back to this one.
        return new WorldPoint2F(this.x + 0.999f, this.y + 0.999f);
    }

    public FMODPoint toFMODPoint(PointTranslator translator) {
        float z = 0.0f;
        return toFMODPoint(translator, z);
    }

    public FMODPoint toFMODPoint(PointTranslator translator, float z) {
        return FMODPoint.fromWorldPoint2F(this.x, this.y, z);
    }

    public WorldArea toWorldArea() {
        return new WorldArea(this.x, this.y, 1, 1);
    }

    /**
     * Each axis is clamped separately into the range 0 to size minus one; with width 10, x 12
     * becomes 9 and x -3 becomes 0.
     */
    public WorldPoint clampTo(HasWorldDimensions dim) {
        int x = MathUtils.clamp(getX(), 0, dim.getWidth() - 1);
        int y = MathUtils.clamp(getY(), 0, dim.getHeight() - 1);
        return new WorldPoint(x, y);
    }

    /**
     * Applies the standard rotation formula about the origin, using the rotation's integer cos and
     * sin. With cos 0 and sin 1, point (3,1) about (1,1) has offset (2,0) and maps to (1,3).
     * Because y grows southward, that turn from east to south is clockwise on screen.
     */
    public WorldPoint rotateClockwise(int originX, int originY, Rotation rotation) {
        int nx = (rotation.cos * (this.x - originX)) - (rotation.sin * (this.y - originY)) + originX;
        int ny = (rotation.sin * (this.x - originX)) + (rotation.cos * (this.y - originY)) + originY;

        return new WorldPoint(nx, ny);
    }

    public WorldPoint rotateClockwise(WorldPoint origin, Rotation rotation) {
        return rotateClockwise(origin.getX(), origin.getY(), rotation);
    }

    /**
     * Straight-line Euclidean distance between tile coordinates, not a step count; from (0,0) to
     * (3,4) it is 5.
     */
    public float getDistance(WorldPoint f) {
        return Vector2.dst(getX(), getY(), f.getX(), f.getY());
    }

    /**
     * A string suitable for printing to debug output.
     */
    @Override
    public String toString() {
        return SafeStringFormatter.sf("(%s,%s)", this.x, this.y);
    }

    /**
     * Orders by x first and uses y only to break ties, so (0,5) sorts before (1,0).
     */
    public static final Comparator<WorldPoint> TOP_LEFT_TO_BOTTOM_RIGHT = new Comparator<WorldPoint>() {
        @Override
        public int compare(WorldPoint o1, WorldPoint o2) {
            if (o1.x == o2.x) {
                return Integer.compare(o1.y, o2.y);
            } else {
                return Integer.compare(o1.x, o2.x);
            }
        }
    };

    /**
     * Compares y only, so points in the same row compare as 0; in a sorted set they collapse to
     * one element.
     */
    public final static Comparator<WorldPoint> TOP_TO_BOTTOM = new Comparator<WorldPoint>() {
        @Override
        public int compare(WorldPoint o1, WorldPoint o2) {
            return Integer.compare(o1.y, o2.y);
        }
    };

    @Override
    public int hashCode() {
        // Consistent with equals because it uses only x and y; (1,2) hashes to 31*(31+1)+2 = 994.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.x;
        result = prime * result + this.y;
        return result;
    }

    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires exactly the same class, so an instance of a subclass never equals a plain
        // WorldPoint.
        if (getClass() != obj.getClass())
            return false;
        WorldPoint other = (WorldPoint) obj;
        if (this.x != other.x)
            return false;
        if (this.y != other.y)
            return false;
        return true;
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("x").value(getX());
        writer.name("y").value(getY());
        writer.endObject();
    }

    /**
     * Keys may appear in any order and unknown keys are skipped; if a key repeats, its last value
     * wins.
     */
    public static WorldPoint serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types)
        throws IOException {
        // These zero starting values are placeholders only; the found flags, not these values,
        // decide success.
        int x = 0;
        int y = 0;

        boolean foundX = false;
        boolean foundY = false;

        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            switch (key) {
                case "x":
                    foundX = true;
                    x = json.nextInt();
                    break;
                case "y":
                    foundY = true;
                    y = json.nextInt();
                    break;
                default:
                    // Unknown keys are skipped.
                    json.skipValue();
                    break;
            }
        }
        json.endObject();

        // The whole object has been consumed before this check, so a missing x or y throws
        // IllegalArgumentException with the reader already past the object.
        if (foundX && foundY) {
            return new WorldPoint(x, y);
        } else {
            throw new IllegalArgumentException(SafeStringFormatter.sf("found no x,y in %s", json));
        }
    }
}
