/*
 * Smooths the drawn movement of world objects between simulation ticks. For each object id it
 * keeps an interpolated position that advances each frame toward the object's spaced destination
 * at the object's speed, without overshooting. Subclasses supply object lookup and an existence
 * check. startNewFrame drops entries for objects that are gone or off screen, and cleanup of
 * deleted objects runs at most once per world tick. Static helpers derive a stable in-tile offset
 * from each object's hash code and compute its draw area.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.characters.IndividuallySpacedObject;
import org.quamevo.adaptory.characters.ProgressableObjectReadOnlyMethods;
import org.quamevo.adaptory.game.HasLoadedType;
import org.quamevo.adaptory.game.HasStateMachine;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.RandomlySpacedInTile;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class InterframeProgressableInterpolator<T extends ProgressableObjectReadOnlyMethods & HasLoadedType<?>> {
	private static final GdxLog log = GdxLog.newLog(InterframeProgressableInterpolator.class);

	/**
	 * Per-id interpolation state. Entries are created on first query and removed by cleanup, by
	 * startNewFrame or by clear.
	 */
	private final RequiringMap<Long, LastPositionData> lastPositionData = new RequiringHashMap<>();

	/** Initialized at -1 so we clean up on first frame */
	private int lastCleanupTick = -1;

	/**
	 * Runs at most once per world tick. The key set is copied first because entries are removed
	 * during the loop.
	 */
	private void cleanupDeletedObjects(WorldSnapshot world) {
		if (world.getTick() == this.lastCleanupTick) {
			return;
		}
		this.lastCleanupTick = world.getTick();

		RequiringList<Long> keys = new RequiringArrayList<>(lastPositionData.keySet());
		for (Long key : keys) {
			if (!doesObjectInstanceStillExist(world, key)) {
				lastPositionData.remove(key);
			}
		}
	}

	/**
	 * Setting both tick markers back to -1 makes the next cleanup and the next startNewFrame run
	 * in full instead of being skipped as already done.
	 */
	public void clear() {
		this.lastCleanupTick = -1;
		this.lastFrameStartedAtWorldTick = -1;
		this.lastPositionData.clear();
	}

	protected abstract boolean doesObjectInstanceStillExist(WorldSnapshot world, long id);

	protected abstract @NonNull T requireInstanceById(WorldSnapshot world, long id);

	/**
	 * The interpolated fields hold the last drawn point, the destination fields hold the target,
	 * and lastMovementSpeed holds that target's tiles per game second. Both constructors start at
	 * rest on the start point, so update returns the start until a destination is set.
	 */
	private static class LastPositionData {

		private float interpolatedX;
		private float interpolatedY;
		private float destinationX;
		private float destinationY;

		private float lastMovementSpeed = 0f;
		public static final float NOT_MOVING = 0f;

		public LastPositionData(WorldPoint2F start) {
			this(start.getX(), start.getY());
		}

		public LastPositionData(float startX, float startY) {
			this.interpolatedX = startX;
			this.interpolatedY = startY;
			this.destinationX = startX;
			this.destinationY = startY;
		}

		/**
		 * Snaps to the given point and stops, discarding any pending destination.
		 */
		public void resetMovement(WorldPoint2F start) {
			this.interpolatedX = start.getX();
			this.interpolatedY = start.getY();
			this.destinationX = start.getX();
			this.destinationY = start.getY();
			this.lastMovementSpeed = NOT_MOVING;
		}

		public void setNewDestination(float destinationX, float destinationY, float speed) {
			this.destinationX = destinationX;
			this.destinationY = destinationY;
			lastMovementSpeed = speed;
		}

		public WorldPoint2F getLastPosition() {
			return new WorldPoint2F(interpolatedX, interpolatedY);
		}

		/**
		 * Each axis moves by its share of the speed along the straight line. For example, going
		 * from (0,0) to (3,4) at 2 tiles per second with a delta of 0.5 and actual speed 1, cos
		 * 0.6 and sin 0.8 give axis speeds of 1.2 and 1.6. The new point is (0.6, 0.8), one tile
		 * along the line. A negative delta throws IllegalArgumentException.
		 */
		public WorldPoint2F update(float realWorldDeltaTimeMsMultipliedBySpeed, GameControls controls) {
			if (realWorldDeltaTimeMsMultipliedBySpeed < 0) {
				throw new IllegalArgumentException(SafeStringFormatter.sf("cannot interpolate negative time: %s",
						Float.valueOf(realWorldDeltaTimeMsMultipliedBySpeed)));
			}
			int directionX = sign(destinationX - interpolatedX);
			int directionY = sign(destinationY - interpolatedY);

			// The step is scaled by the actual game speed from controls, so a speed of 0 gives no
			// movement.
			realWorldDeltaTimeMsMultipliedBySpeed *= controls.getActualSpeed();

			float expectedDistancePerGameSecond = 1f * lastMovementSpeed;
			float theta = MathUtils.atan2(destinationY - interpolatedY, destinationX - interpolatedX);
			float expectedDistancePerGameSecondX = Math.abs(expectedDistancePerGameSecond * MathUtils.cos(theta));
			float expectedDistancePerGameSecondY = Math.abs(expectedDistancePerGameSecond * MathUtils.sin(theta));

			float newInterpolatedX = interpolatedX
					+ ((directionX * realWorldDeltaTimeMsMultipliedBySpeed) * expectedDistancePerGameSecondX);

			float newInterpolatedY = interpolatedY
					+ ((directionY * realWorldDeltaTimeMsMultipliedBySpeed) * expectedDistancePerGameSecondY);

			// An axis that would reach or pass its destination is clamped onto it. An axis with
			// direction 0 is neither moved nor clamped, so a reached destination stays put.
			boolean needsMinX = directionX == +1 && newInterpolatedX >= destinationX;
			boolean needsMinY = directionY == +1 && newInterpolatedY >= destinationY;

			boolean needsMaxX = directionX == -1 && newInterpolatedX <= destinationX;
			boolean needsMaxY = directionY == -1 && newInterpolatedY <= destinationY;

			// Make sure it's continuous rather than possible to jump past
			float cappedX;
			if (needsMinX) {
				cappedX = Math.min(destinationX, newInterpolatedX);
			} else if (needsMaxX) {
				cappedX = Math.max(destinationX, newInterpolatedX);
			} else {
				cappedX = newInterpolatedX;
			}
			float cappedY;
			if (needsMinY) {
				cappedY = Math.min(destinationY, newInterpolatedY);
			} else if (needsMaxY) {
				cappedY = Math.max(destinationY, newInterpolatedY);
			} else {
				cappedY = newInterpolatedY;
			}

			interpolatedX = cappedX;
			interpolatedY = cappedY;

			return new WorldPoint2F(cappedX, cappedY);
		}

		/**
		 * Returns -1, 0 or 1; only exact equality gives 0.
		 */
		private static int sign(float dx) {
			if (dx == 0) {
				return 0;
			}
			if (dx < 0) {
				return -1;
			}
			return 1;
		}
	}

	/**
	 * Tick and visible area of the last startNewFrame that did its work. A repeat call with both
	 * unchanged returns early.
	 */
	private int lastFrameStartedAtWorldTick = -1;
	private @Nullable WorldArea lastFrameOnScreenArea = null;

	private static final float REDUCE_SPEED_FACTOR = 1.0f;

	/**
	 * Cleans up objects that merely walk through the area.
	 */
	public void startNewFrame(WorldSnapshot world, WorldArea onScreen) {
		cleanupDeletedObjects(world);

		if (this.lastFrameStartedAtWorldTick == world.getTick()) {
			if (Objects.equals(lastFrameOnScreenArea, onScreen)) {
				return;
			}
		}
		this.lastFrameStartedAtWorldTick = world.getTick();
		this.lastFrameOnScreenArea = onScreen;
		// An entry is kept only if its object exists and either its tile or, while it is
		// progressing, its destination lies inside onScreen. A resting object is judged by its
		// position alone.
		RequiringList<Long> copy = new RequiringArrayList<>(this.lastPositionData.keySet());
		for (Long id : copy) {
			boolean shouldBeRemoved;
			if (!doesObjectInstanceStillExist(world, id)) {
				shouldBeRemoved = true;
			} else {
				@NonNull
				T instance = requireInstanceById(world, id);
				WorldPoint from = instance.getPosition();
				WorldPoint to = instance.isProgressing() ? instance.requireDestination() : from;
				if (!onScreen.includes(from) && !onScreen.includes(to)) {
					shouldBeRemoved = true;
				} else {
					shouldBeRemoved = false;
				}
			}
			if (shouldBeRemoved) {
				this.lastPositionData.remove(id);
			}
		}
	}

	public WorldPoint2F getNewInterframeLerpedPosition(GameControls controls, WorldTime timeManager,
			@NonNull T character, float frameDeltaTime) {
		boolean update = true;
		return getNewInterframeLerpedPosition(controls, timeManager, character, frameDeltaTime, update);
	}

	public WorldPoint2F getNewInterframeLerpedPosition(GameControls controls, WorldTime timeManager,
			@NonNull T character, float frameDeltaTime, boolean update) {
		Long key = Long.valueOf(character.getId());

		// A newly seen object starts at rest on its spaced current position, so it appears in
		// place instead of sliding in.
		if (!this.lastPositionData.containsKey(key)) {
			WorldPoint2F withHashcode = getInitialPosition(character);
			this.lastPositionData.putUnique(key, new LastPositionData(withHashcode));
		}

		LastPositionData data = lastPositionData.require(key);

		// With update false, the stored point is returned and no new destination is taken on.
		if (!update) {
			return data.getLastPosition();
		}

		// A progressing object whose destination differs from its tile gets its spaced destination
		// and current speed as the new target. A resting object is retargeted to its spaced
		// position only after drifting at least one tile. Otherwise any earlier target keeps being
		// approached.
		if (character.isProgressing()) {
			if (!character.requireDestination().equals(character.getPosition())) {
				WorldPoint2F position = character.requireDestination2F();
				@SuppressWarnings("null")
				WorldPoint2F withHashcode = addHashcodeAndAdditionalSpacing(character, position);
				data.setNewDestination(withHashcode.getX(), withHashcode.getY(), character.getMovementTilesPerGameSecond());
			}
		} else if (isInterpolatedPositionExtremelyOutOfDate(character, data)) {
			WorldPoint2F withHashcode = getInitialPosition(character);
			data.setNewDestination(withHashcode.getX(), withHashcode.getY(), character.getMovementTilesPerGameSecond());
		}

		return data.update(frameDeltaTime, controls);
	}

	public WorldPoint2F getInitialPosition(@NonNull T character) {
		WorldPoint2F position = character.getPosition2F();
		@SuppressWarnings("null")
		WorldPoint2F withHashcode = addHashcodeAndAdditionalSpacing(character, position);
		return withHashcode;
	}

	/**
	 * Compares the unspaced tile position with the stored point, which includes spacing, so the
	 * spacing offset itself counts toward the one-tile threshold.
	 */
	private boolean isInterpolatedPositionExtremelyOutOfDate(@NonNull T character, LastPositionData data) {
		float distance = PathfindingNetwork.distance(character.getPosition2F(), data.getLastPosition());
		if (distance >= 1f) {
			return true;
		}
		return false;
	}

	/**
	 * If the object's current state turns off hash-code spacing, the point is returned unshifted
	 * on both axes. For a RandomlySpacedInTile type, the shift is a hash-derived value within the
	 * spacing range, plus the type's fixed offsets, plus any per-object tile offset. Any other
	 * type is returned unshifted.
	 */
	public static <T extends ProgressableObjectReadOnlyMethods & HasLoadedType<?>> WorldPoint2F addHashcodeAndAdditionalSpacing(
			T character,
			WorldPoint2F withoutRandomSpacing) {
		if (character instanceof HasStateMachine<?, ?, ?> hs) {
			if (hs.hasState() && !hs.requireState().isHorizontalHashcodeSpacing()) {
				return withoutRandomSpacing;
			}
		}
		LoadedType type = character.getLoadedType();
		if (type instanceof RandomlySpacedInTile itemType) {
			float paddingLeft = 0;
			float paddingTop = 0;
			// The horizontal shift interpolates from -spacing to +spacing. For example, with
			// spacing 0.2 and hash code 20, 20 % 13 = 7 and 7/13 ≈ 0.538, which gives -0.2 + 0.4 ×
			// 0.538 ≈ 0.015.
			paddingLeft = horizontalSpacing.apply(-itemType.getHorizontalHashcodeSpacing(),
					itemType.getHorizontalHashcodeSpacing(), getHashcodeLerpAmount(character));
			paddingTop = verticalSpacing.apply(-itemType.getVerticalHashcodeSpacing(),
					itemType.getVerticalHashcodeSpacing(), getHashcodeLerpAmount2(character));

			paddingLeft += itemType.getAdditionalHorizontalPosition();
			paddingTop += itemType.getAdditionalVerticalPosition();

			if (character instanceof IndividuallySpacedObject) {
				IndividuallySpacedObject spaced = (IndividuallySpacedObject) character;
				paddingLeft += spaced.getWorldTileOffsetDx();
				paddingTop += spaced.getWorldTileOffsetDy();
			}
			return withoutRandomSpacing.add(paddingLeft, paddingTop);
		}
		return withoutRandomSpacing;
	}

	/**
	 * Works from the object's own lerped destination rather than stored per-id state, so it needs
	 * no interpolator instance.
	 */
	public static <T extends ProgressableObjectReadOnlyMethods & HasLoadedType<?>> WorldPoint2F getSimpleInterpolatedPosition(
			@NonNull T character,
			float extraProgressFrameDelta) {
		WorldPoint2F withoutRandomSpacing = character.getLerpedDestination(extraProgressFrameDelta);
		return addHashcodeAndAdditionalSpacing(character, withoutRandomSpacing);
	}

	/**
	 * The same object always yields the same fraction. Java's remainder keeps the hash code's
	 * sign, so results range from -12/13 to 12/13.
	 */
	public static float getHashcodeLerpAmount(Object o) {
		return (o.hashCode() % 13) / 13f;
	}

	/**
	 * Uses 17 rather than 13 so an object's vertical fraction differs from its horizontal one; the
	 * range is -16/17 to 16/17.
	 */
	public static float getHashcodeLerpAmount2(Object o) {
		return (o.hashCode() % 17) / 17f;
	}

	public static float getGameSecondsActuallyProgressed(
			GameControls controls,
			WorldTime timeManager,
			float wallSecondsSinceLastSnapshot) {
		return timeManager.getActualGameSecondsForWallSeconds(controls, wallSecondsSinceLastSnapshot);
	}

	private static final Interpolation horizontalSpacing = NullUtils.expectNonNull(Interpolation.linear);
	private static final Interpolation verticalSpacing = NullUtils.expectNonNull(Interpolation.linear);

	/**
	 * Returns a texture-sized rectangle. Its origin is the lerped point shifted by half the spare
	 * tile width (a 0.5-wide texture gets 0.25) and by either all of the spare height (1 - height)
	 * when rendered against the bottom or half of it otherwise. On top of that come the
	 * hash-derived spacing, the type's fixed offsets and any per-object tile offset.
	 */
	public static <T2 extends ProgressableObjectReadOnlyMethods & HasLoadedType<?>> WorldArea2F getDrawAreaAfterSpacing(
			WorldPoint2F lerpedPosition, @NonNull T2 item, RandomlySpacedInTile itemType) {
		WorldPoint2F center = lerpedPosition;
		float paddingLeft = (1 - itemType.getTextureWidth()) / 2f;
		float extraHorizontal = horizontalSpacing.apply(-itemType.getHorizontalHashcodeSpacing(),
				itemType.getHorizontalHashcodeSpacing(), getHashcodeLerpAmount(item));
		float extraVertical = verticalSpacing.apply(-itemType.getVerticalHashcodeSpacing(),
				itemType.getVerticalHashcodeSpacing(), getHashcodeLerpAmount2(item));

		float paddingTop;
		if (itemType.isRenderedAgainstBottom()) {
			paddingTop = (1 - itemType.getTextureHeight()) / 1f;
		} else {
			paddingTop = (1 - itemType.getTextureHeight()) / 2f;
		}

		paddingLeft += itemType.getAdditionalHorizontalPosition();
		paddingTop += itemType.getAdditionalVerticalPosition();
		if (item instanceof IndividuallySpacedObject) {
			IndividuallySpacedObject spaced = (IndividuallySpacedObject) item;
			paddingLeft += spaced.getWorldTileOffsetDx();
			paddingTop += spaced.getWorldTileOffsetDy();
		}
		WorldArea2F drawArea = new WorldArea2F(
				center.x + paddingLeft + extraHorizontal,
				center.y + paddingTop + extraVertical,
				itemType.getTextureWidth(),
				itemType.getTextureHeight());
		return drawArea;
	}
}
