/*
 * Converts Spine skeleton and bone positions into canvas points and world points, and turns a
 * world-tile offset into a vector in skeleton units. getWorldPoint2FFor calls getCanvasPointFor
 * and converts its result, passing on its null when the instance lies off screen.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint2F;

@NonNullByDefault
public class SpineToCanvasUtils {

	public static CanvasPoint getCanvasPointFor(final Skeleton skeleton) {
		return new CanvasPoint(skeleton.getX(), skeleton.getY());
	}

	/**
	 * Returns null if the instance lies outside the onscreen world area expanded by 3 tiles; otherwise the canvas
	 * position of the bone's origin.
	 */
	public static @Nullable CanvasPoint getCanvasPointFor(final Positionable instance, final Bone bone, final UserInterfaceApplication game) {
		final WorldArea maximumBounds = game.getOnscreenWorldArea().expand(3);
		if (!maximumBounds.includes(instance.getPosition())) {
			return null;
		}
		// Transforms the bone's local origin through the bone's world transform; the resulting
		// coordinates are used directly as canvas coordinates.
		final Vector2 local = bone.localToWorld(new Vector2(0, 0));
		return new CanvasPoint(local.x, local.y);
	}

	public static @Nullable WorldPoint2F getWorldPoint2FFor(final Positionable instance, final Bone bone, final UserInterfaceApplication game) {
		final CanvasPoint cp = getCanvasPointFor(instance, bone, game);
		if (cp == null) {
			return null;
		}
		return cp.toWorldPoint2F(game);
	}

	/**
	 * Scales the tile offset from source to target by the skeleton data's width and height,
	 * flipping Y. For example, an offset of (2, 1) tiles with width 50 and height 40 gives (100,
	 * -40).
	 */
	public static Vector2 getSkeletonPointFor(final WorldPoint2F source, final Skeleton skeleton, final Bone targetBone, final WorldPoint2F target) {
		final float deltaWorldTilesX = target.getX() - source.getX();
		final float deltaWorldTilesY = target.getY() - source.getY();
		final float boneX = (deltaWorldTilesX * skeleton.getData().getWidth());
		final float boneY = (deltaWorldTilesY * skeleton.getData().getHeight() * -1);
		return new Vector2(boneX, boneY);
	}

}
