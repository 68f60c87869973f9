/*
 * Addresses square blocks of the integer world grid by chunk coordinates and converts them to
 * world points, world areas and canvas areas. Each chunk is 8 by 8 world units, so chunk (cx, cy)
 * starts at world (8 times cx, 8 times cy). Conversions to canvas pass through WorldArea and
 * WorldArea2F with a PointTranslator. Equality and hashing use only the two chunk coordinates.
 */
package org.quamevo.gdx.geometry;

import com.badlogic.gdx.math.Vector2;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * An area of the world covering one chunk, addressed by chunk coordinates.
 */
@NonNullByDefault
public class ChunkArea {

	public final int chunkX, chunkY;
	
	public ChunkArea(int chunkX, int chunkY) {
		this.chunkX = chunkX;
		this.chunkY = chunkY;
	}
	
	public WorldArea2F toWorldArea2F(PointTranslator game) {
		return toWorldArea(game).toWorldArea2F(game);
	}
	
	public WorldArea toWorldArea(PointTranslator game) {
		return toWorldArea();
	}
	
	/**
	 * Example: chunk (2, -1) covers world x 16 to 23 and y -8 to -1, starting at (16, -8) with
	 * size 8 by 8.
	 */
	public WorldArea toWorldArea() {
		return new WorldArea(
				chunkX * getChunkWidth(),
				chunkY * getChunkHeight(),
				getChunkWidth(),
				getChunkHeight());
	}
	
	public CanvasArea toCanvasArea(PointTranslator game) {
		return toWorldArea2F(game).toCanvasArea(game);
	}
	
	public WorldPoint getRelativeWorldPoint(int dx, int dy) {
		return new WorldPoint(
				(getChunkX() * getChunkWidth()) + dx,
				(getChunkY() * getChunkHeight()) + dy);
		
	}
	
	public WorldPoint getTopLeftPoint() {
		return getRelativeWorldPoint(0, 0);
	}

	/**
	 * Offset of p from the chunk's origin. It is 0 to 7 for points inside the chunk and falls
	 * outside that range otherwise; for example, x 15 in chunk 2 gives -1.
	 */
	public int getDx(WorldPoint p) {
		return p.getX() - (getChunkX() * getChunkWidth());
	}

	public int getDy(WorldPoint p) {
		return p.getY() - (getChunkY() * getChunkHeight());
	}

	public int getChunkWidth() {
		return 8;
	}
	
	public int getChunkHeight() {
		return 8;
	}
	
	/**
	 * Half-open test with inclusive lower and exclusive upper bounds, so a point on a shared edge
	 * belongs to exactly one chunk.
	 */
	public boolean includes(WorldPoint point) {
		if (point.x >= (chunkX * getChunkWidth())) {
			if (point.x < ((chunkX + 1) * getChunkWidth())) {
				if (point.y >= (chunkY * getChunkHeight())) {
					if (point.y < ((chunkY + 1) * getChunkHeight())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fraction of the way across the chunk's canvas area: 0 at its x and y and 1 at the far edges,
	 * with values below 0 or above 1 for points outside.
	 */
	public Vector2 getRelativePositionOf(CanvasPoint point, PointTranslator game) {
		CanvasArea area = this.toCanvasArea(game);
		float x = (point.x - area.x) / area.width;
		float y = (point.y - area.y) / area.height;
		return new Vector2(x, y);
	}

	public int getChunkX() {
		return chunkX;
	}

	public int getChunkY() {
		return chunkY;
	}

	public ChunkArea add(int dx, int dy) {
		return new ChunkArea(chunkX + dx, chunkY + dy);
	}
	
	/**
	 * Yields 64 points with x outermost, so every y for one x comes before the next x.
	 */
	public RequiringList<WorldPoint> getAllWorldPointsWithinChunk() {
		RequiringList<WorldPoint> result = new RequiringArrayList<>(
				getChunkWidth() * getChunkHeight());
		int x = getChunkX() * getChunkWidth();
		int y = getChunkY() * getChunkHeight();
		for (int dx = 0; dx < getChunkWidth(); dx++) {
			for (int dy = 0; dy < getChunkHeight(); dy++) {
				result.add(new WorldPoint(x + dx, y + dy));
			}
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(chunkX, chunkY);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChunkArea other = (ChunkArea) obj;
		return chunkX == other.chunkX && chunkY == other.chunkY;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("ChunkArea (%s,%s)",
				chunkX, chunkY);
	}
	
}
