package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * <p>Represents an object that, within the world, occupies a rectangular area (or a custom set of points) of the
 * world.</p>
 */
@NonNullByDefault
public interface HasWorldTileSize {
	/**
	 * Shared instance for objects that fill exactly one tile with no root offset and no custom
	 * point list, so the rectangular calculation always applies.
	 */
	HasWorldTileSize SINGLE_TILE = new HasWorldTileSize() {
		@Override
		public int getWorldTileWidth() {
			return 1;
		}

		@Override
		public int getWorldTileHeight() {
			return 1;
		}

		@Override
		public int getWorldTileDx() {
			return 0;
		}

		@Override
		public int getWorldTileDy() {
			return 0;
		}

		@Override
		public @Nullable RequiringList<IntPair> getCustomAffectedPoints() {
			return null;
		}
	};

	/**
	 * <p>Returns the total width of this item in world space.</p>
	 * 
	 * <p>Note that the effect of rotation on width and height is EXTERNAL to this method.</p>
	 * 
	 * <p>May or may not respect {@link #getCustomAffectedPoints()}! Code attempting to query per-point information (such as
	 * fog states) should not attempt to use this method.</p>
	 * 
	 * @return the span of this object in world space
	 */
	int getWorldTileWidth();

	/**
	 * <p>Returns the total height of this item in world space.</p>
	 * 
	 * <p>Note that the effect of rotation on width and height is EXTERNAL to this method.</p>
	 * 
	 * <p>May or may not respect {@link #getCustomAffectedPoints()}! Code attempting to query per-point information (such as
	 * fog states) should not attempt to use this method.</p>
	 * 
	 * @return the span of this object in world space
	 */
	int getWorldTileHeight();

	/**
	 * <p>Returns the delta to apply to the draw root to find (0, 0).</p>
	 * 
	 * <p>Note that the effect of rotation on dx and dy is EXTERNAL to this method.</p>
	 * 
	 * @return the delta from the draw root to the object origin in world space
	 */
	int getWorldTileDx();

	/**
	 * <p>Returns the delta to apply to the draw root to find (0, 0).</p>
	 * 
	 * <p>Note that the effect of rotation on dx and dy is EXTERNAL to this method.</p>
	 * 
	 * @return the delta from the draw root to the object origin in world space
	 */
	int getWorldTileDy();

	/**
	 * <p>Gets the world area (i.e. a rectangle) that this <code>HasWorldTileSize</code> occupies, given a rotation and
	 * a root. Equivalent to calling {@link PathfindingNetwork#getWorldBounds(HasWorldTileSize, WorldPoint, Rotation)}.</p>
	 * 
	 * @param point    the world position of the asset's root
	 * @param rotation the rotation of the asset
	 * @return         the world area (a rectangle aligned to the ground) that the asset will occupy
	 */
	default WorldArea getWorldBounds(WorldPoint point, Rotation rotation) {
		return PathfindingNetwork.getWorldBounds(this, point, rotation);
	}

	/**
	 * <p>Gets the world area (i.e. a rectangle) that this <code>HasWorldTileSize</code> occupies, given its position and
	 * rotation.</p>
	 * 
	 * @return the world area (a rectangle aligned to the ground) that the asset will occupy
	 */
	default <T extends Positionable & Rotatable> WorldArea getWorldBounds(T object) {
		return getWorldBounds(object.getPosition(), object.getRotation());
	}

	/**
	 * <p>If this object overrides the automatic rectangular calculations and uses a custom list of spaces, they
	 * are returned here.</p>
	 * 
	 * @return the custom points affected, or <code>null</code> if automatic calculations are used instead
	 */
	@Nullable
	RequiringList<IntPair> getCustomAffectedPoints();

	/**
	 * @return the custom points affected; fails if <code>null</code>
	 */
	default RequiringList<IntPair> requireCustomAffectedPoints() {
		// Use only after hasCustomAffectedPoints() has returned true; otherwise the null check
		// throws.
		return NullUtils.requireNonNull("customAffectedPoints", getCustomAffectedPoints());
	}

	/**
	 * @return <code>true</code> iff there are custom points affected
	 */
	default boolean hasCustomAffectedPoints() {
		return getCustomAffectedPoints() != null;
	}

	/**
	 * <p>Gets the points affected by the object, at the given root, at the given rotation. Equivalent to calling
	 * {@link PathfindingNetwork#getPointsAffectedBy(HasWorldTileSize, WorldPoint, Rotation)}.</p>
	 * 
	 * @param point    the world position of the asset's root
	 * @param rotation the rotation of the asset
	 * @return         a list of all world points affected by this object
	 */
	default RequiringList<WorldPoint> getWorldPointsAffectedByThisAt(WorldPoint point, Rotation rotation) {
		return PathfindingNetwork.getPointsAffectedBy(this, point, rotation);
	}

	/**
	 * <p>Returns the points affected by this object. See {@link #getWorldPointsAffectedByThisAt(WorldPoint, Rotation)}.</p>
	 * 
	 * @return a list of all world points affected by this object
	 */
	default <T extends Positionable & Rotatable> RequiringList<WorldPoint> getWorldPointsAffectedByThisAt(T object) {
		return getWorldPointsAffectedByThisAt(object.getPosition(), object.getRotation());
	}

	/**
	 * <p>Gets the root origin for the given point, offset by this object's dx and dy and height.</p>
	 * 
	 * @return the world point matching this object's root
	 */
	default WorldPoint getRootOrigin(WorldPoint local) {
		// Worked example: dx 0, dy 0, height 3 at local (5, 10) gives origin (5, 12), the top row
		// of the object, because y is shifted by height minus one minus dy.
		int rootDx = getWorldTileDx();
		int rootDy = getWorldTileDy();
		// The width is read but not used; only dx, dy and height enter the result.
		getWorldTileWidth();
		int height = getWorldTileHeight();
		int ox = local.x + rootDx;
		int oy = local.y + height - rootDy - 1;
		return new WorldPoint(ox, oy);
	}

	/**
	 * True only when every in-world affected point is fogged. Points outside the parent world are
	 * ignored, so an object lying wholly out of bounds counts as covered.
	 */
	static <T extends Positionable & Rotatable> boolean isEntirelyCoveredByFogOfWar(
			HasWorldTileSize objectType, T instance, PathfindableWorld world) {
		// Walks the same points as getWorldPointsAffectedByThisAt, so custom affected points are
		// respected here, unlike with width and height.
		for (WorldPoint point : PathfindingNetwork.getPointsAffectedBy(objectType, instance)) {
			if (world.isValidWithinParentWorld(point) && !world.getCell(point).isHiddenByFogOfWar()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True as soon as one in-world affected point is fogged. Out-of-bounds points never count, so
	 * an object lying wholly out of bounds gives false.
	 */
	static <T extends Positionable & Rotatable> boolean isAnyCoveredByFogOfWar(
			HasWorldTileSize objectType, T instance, PathfindableWorld world){
		for (WorldPoint point : PathfindingNetwork.getPointsAffectedBy(objectType, instance)) {
			if (world.isValidWithinParentWorld(point) && world.getCell(point).isHiddenByFogOfWar()) {
				return true;
			}
		}

		return false;
	}
}
