/*
 * Represents a rectangle of whole world cells: x and y name the first cell and width and height
 * count cells, so the last covered cell is x + width - 1. The constructor and update both refuse
 * sizes below 1, and point tests are half-open to match that cell counting. Conversions to canvas
 * and screen space go through WorldArea2F. Rotation, expansion, clipping and bounds-building
 * return new instances; among the methods, only update changes this one in place.
 */
package org.quamevo.gdx.geometry;

import java.util.Random;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public class WorldArea {
	public int x;
	public int y;
	public int width;
	public int height;

	public WorldArea(int x, int y, int width, int height) {
		// Zero or negative sizes throw, so every constructed area covers at least one cell.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width height %sx%s", width, height));
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean includes(WorldPoint other) {
		return includes(other.x, other.y);
	}

	public boolean includes(int x, int y) {
		// Half-open, so area 0,0,3,3 includes cell 2,2 but not 3,3.
		return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
	}

	// May be better as intersects(Strict|Loose)?
	public boolean intersectsIgnoringBorders(final WorldArea other) {
		// The comparisons are strict, so areas that share only an edge, such as 0,0,2,2 and
		// 2,0,2,2, do not intersect.
		return (x < other.x + other.width) && (x + width > other.x) && (y < other.y + other.height)
				&& (y + height > other.y);
	}

	public boolean intersectsIncludingBorders(final WorldArea other) {
		// Like ScreenArea.intersects, edges are inclusive, so areas that only touch still count.
		return other.x + other.width >= x &&
				other.x <= x + width &&
				other.y + other.height >= y &&
				other.y <= y + height;
	}

	public void update(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("invalid width height %sx%s", width, height));
		}

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public WorldArea2F toWorldArea2F(PointTranslator game) {
		// The translator is not used; world coordinates carry over unchanged.
		return toWorldArea2F();
	}

	public WorldArea2F toWorldArea2F() {
		return new WorldArea2F(x, y, width, height);
	}

	public WorldPoint getTopLeftWorldPoint(PointTranslator game) {
		return new WorldPoint(x, y);
	}

	public WorldPoint getTopLeftWorldPoint() {
		return new WorldPoint(x, y);
	}

	public WorldPoint getBottomRightWorldPoint() {
		// Gives the last cell inside the area, inclusive: area 0,0,3,2 gives 2,1.
		return new WorldPoint(x + width - 1, y + height - 1);
	}

	public CanvasArea toCanvasArea(PointTranslator game) {
		return toWorldArea2F(game).toCanvasArea(game);
	}

	public void toCanvasArea(PointTranslator game, CanvasArea target) {
		toWorldArea2F(game).toCanvasArea(game, target);
	}

	public ScreenArea toScreenArea(PointTranslator game) {
		return toWorldArea2F(game).toScreenArea(game);
	}

	public WorldPoint2F getMiddleCenterPoint() {
		// Float division gives the geometric middle, so a 3x3 area at 0,0 yields 1.5,1.5 rather
		// than a cell index.
		return new WorldPoint2F(x + (width / 2f), y + (height / 2f));
	}

	public static WorldArea getMaximumBounds(@NonNull WorldPoint... points) {
		return getMaximumBounds(RequiringArrayList.fromArray(points));
	}
	// TODO return world point 2f for non integer bounds
	public static WorldArea getMaximumBounds(RequiringList<WorldPoint> points) {
		if (points.isEmpty()) {
			throw new IllegalArgumentException("no points provided");
		}
		// Each point counts as a 1x1 cell, so the far bounds start one past the first point and a
		// single point yields a 1x1 area.
		int topLeftX = points.first().x;
		int topLeftY = points.first().y;
		int bottomRightX = points.first().x + 1;
		int bottomRightY = points.first().y + 1;
		for (int i = 1; i < points.size(); ++i) {
			final WorldPoint p = points.get(i);
			topLeftX = Math.min(topLeftX, p.x);
			topLeftY = Math.min(topLeftY, p.y);
			bottomRightX = Math.max(bottomRightX, p.x + 1);
			// For example, points 2,5 and 4,1 give x 2, y 1, width 3 and height 5.
			bottomRightY = Math.max(bottomRightY, p.y + 1);
		}
		return new WorldArea(topLeftX, topLeftY, bottomRightX - topLeftX, bottomRightY - topLeftY);
	}

	public RequiringList<WorldPoint> getAllPointsAsList() {
		// TODO: Move this to worldarea2f?
		if (width == 1 && height == 1) {
			// A single cell skips the loops.
			return RequiringArrayList.of(new WorldPoint(x, y));
		} else {
			RequiringList<WorldPoint> result = new RequiringArrayList<>(width * height);
			// Points come out column by column, with x in the outer loop, so the order is 0,0 then
			// 0,1 before 1,0.
			for (int dx = 0; dx < this.getWidth(); ++dx) {
				for (int dy = 0; dy < this.getHeight(); ++dy) {
					result.add(new WorldPoint(this.getX() + dx, this.getY() + dy));
				}
			}
			return result;
		}
	}

	// TODO: Multiply horizontal
	// TODO: Multiply vertical

	public WorldArea expand(int north, int south, int west, int east) {
		// North lowers y, so y grows southward. Negative amounts shrink the area, and the
		// constructor throws once a size reaches 0.
		return new WorldArea(x - west, y - north, width + west + east, height + north + south);
	}

	public WorldArea expand(int horizontal, int vertical) {
		return expand(vertical, vertical, horizontal, horizontal);
	}

	public WorldArea expand(int allDirections) {
		return expand(allDirections, allDirections, allDirections, allDirections);
	}

	public WorldPoint getRelativeWorldPoint(int dx, int dy) {
		return new WorldPoint(x + dx, y + dy);
	}

	public @Nullable WorldArea clip(WorldArea clipArea) {
		int minX = Math.max(this.x, clipArea.x);
		int minY = Math.max(this.y, clipArea.y);
		int maxX = Math.min(this.x + this.width, clipArea.x + clipArea.width);
		int maxY = Math.min(this.y + this.height, clipArea.y + clipArea.height);

		int width = maxX - minX;
		int height = maxY - minY;
		// Unlike ScreenArea.clip, a zero-size overlap counts as no overlap, so areas that only
		// touch return null.
		if (width <= 0 || height <= 0) {
			return null;
		}

		return new WorldArea(minX, minY, width, height);
	}

	public WorldArea rotateClockwiseLocally(int rootDx, int rootDy, Rotation rotation) {
		// The pivot is rootDx from the left edge and rootDy up from the bottom row.
		int ox = x + rootDx;
		// For example, a 3x2 area at 0,0 with rootDx 0 and rootDy 0 pivots on cell 0,1, its
		// bottom-left.
		int oy = y + height - 1 - rootDy;

		// Rotate the two opposite corners and rebuild the area from them
		WorldPoint newTopLeft = getTopLeftWorldPoint().rotateClockwise(ox, oy, rotation);
		WorldPoint newBottomRight = getBottomRightWorldPoint().rotateClockwise(ox, oy, rotation);

		int newTopLeftX = newTopLeft.x;
		int newTopLeftY = newTopLeft.y;
		int newBottomRightX = newBottomRight.x;
		int newBottomRightY = newBottomRight.y;

		final int newX;
		final int newWidth;
		// The rotated corners may swap order, so the smaller coordinate becomes the origin, and
		// the + 1 turns the inclusive corner span back into a cell count.
		if (newTopLeftX > newBottomRightX) {
			newX = newBottomRightX;
			newWidth = newTopLeftX - newBottomRightX + 1;
		} else {
			newX = newTopLeftX;
			newWidth = newBottomRightX - newTopLeftX + 1;
		}

		final int newY;
		final int newHeight;
		if (newTopLeftY > newBottomRightY) {
			newY = newBottomRightY;
			newHeight = newTopLeftY - newBottomRightY + 1;
		} else {
			newY = newTopLeftY;
			newHeight = newBottomRightY - newTopLeftY + 1;
		}

		return new WorldArea(newX, newY, newWidth, newHeight);
	}

	public WorldPoint getRandomPoint(Random r) {
		// nextInt returns 0 to width - 1, so the point lies inside the area as includes defines
		// it. It throws if a public field was set to 0 or less.
		int x = this.getX() + r.nextInt(this.getWidth());
		int y = this.getY() + r.nextInt(this.getHeight());
		return new WorldPoint(x, y);
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("WorldArea [x=%s, y=%s, width=%s, height=%s]", x, y, width, height);
	}

	@Override
	public int hashCode() {
		// Hashing and equality use all four fields, so two areas are equal exactly when they cover
		// the same cells.
		final int prime = 31;
		int result = 1;
		result = prime * result + height;
		result = prime * result + width;
		result = prime * result + x;
		result = prime * result + y;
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
		WorldArea other = (WorldArea) obj;
		if (height != other.height)
			return false;
		if (width != other.width)
			return false;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		return true;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
