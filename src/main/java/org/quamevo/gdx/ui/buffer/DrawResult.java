/*
 * Holds the output of one draw pass: the commands to run, the content bounds, nested scrollables
 * and spine images, and the time the pass took. The constructor can sort the commands by z index,
 * and subclasses decide through represents whether a new result stands for an older one. The two
 * static factories build empty results whose represents answers false, or true, for any input.
 */
package org.quamevo.gdx.ui.buffer;

import java.util.Collections;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A list of things to draw.
 */
@NonNullByDefault
public abstract class DrawResult {

	private final long executionTimeMs;
	private final RequiringList<DrawCommand> commands;
	private final DimensionInt contentBounds;
	private final RequiringList<DrawInternalScrollable> internalScrollables;
	private final RequiringList<DrawInternalSpine> internalSpines;
	private final boolean needsCommandsSortedByZIndex;

	public DrawResult(final long executionTimeMs, final RequiringList<DrawCommand> commands, final DimensionInt contentBounds, final RequiringList<DrawInternalScrollable> internalScrollables,
			final RequiringList<DrawInternalSpine> spineImages, final boolean needsCommandsSortedByZIndex) {
		this.executionTimeMs = executionTimeMs;
		this.commands = commands;
		this.contentBounds = contentBounds;
		this.internalScrollables = internalScrollables;
		this.internalSpines = spineImages;
		this.needsCommandsSortedByZIndex = needsCommandsSortedByZIndex;
		// Bounds are checked before the sort, so invalid bounds throw without reordering the
		// caller's list; a width or height of zero is allowed.
		if (contentBounds.width < 0 || contentBounds.height < 0) {
			throw new IllegalStateException(SafeStringFormatter.sf("invalid buffer size %s", contentBounds));
		}
		// Collections.sort reorders the given list in place and is stable, so commands with equal
		// z index keep their insertion order; the caller's list, and any result sharing it, sees
		// the new order.
		if (needsCommandsSortedByZIndex) {
			Collections.sort(commands, HasZIndex.Z_INDEX_COMPARATOR);
		}
	}

	/**
	 * Shares the lists and bounds of another result, with a new execution time.
	 */
	public DrawResult(final long executionTimeMs, final DrawResult other) {
		// The same flag is passed on, so the shared list is sorted again; a list that is already
		// sorted keeps its order because the sort is stable.
		this(executionTimeMs, other.commands, other.contentBounds, other.internalScrollables, other.internalSpines, other.needsCommandsSortedByZIndex);
	}

	public RequiringList<DrawCommand> getCommands() {
		return commands;
	}

	public DimensionInt getContentBounds() {
		return contentBounds;
	}

	public RequiringList<DrawInternalScrollable> getInternalScrollables() {
		return internalScrollables;
	}

	public RequiringList<DrawInternalSpine> getInternalSpines() {
		return internalSpines;
	}

	/**
	 * @return true if this result stands for the given older result.
	 */
	public abstract boolean represents(final DrawResult old);

	public long getExecutionTimeMs() {
		return executionTimeMs;
	}

	/**
	 * Both drop-shadow hooks return true here and isIdenticalToPreviousDraw returns false;
	 * subclasses can override them.
	 */
	public boolean shouldRenderDropShadowsForScrollX() {
		return true;
	}

	public boolean shouldRenderDropShadowsForScrollY() {
		return true;
	}

	public boolean isIdenticalToPreviousDraw() {
		return false;
	}

	public static DrawResult emptyResult(final DimensionInt contentBounds) {
		long executionTimeMs = 0;
		// Empty lists, zero execution time and no sorting; represents is false for every old
		// result, so this never stands for another.
		final DrawResult result = new DrawResult(executionTimeMs, RequiringList.emptyList(), contentBounds, RequiringList.emptyList(), RequiringList.emptyList(), false) {

			@Override
			public boolean represents(final DrawResult old) {
				return false;
			}

		};
		return result;
	}

	public static DrawResult emptyResultThatRepresentsAllOtherResults(final DimensionInt contentBounds) {
		long executionTimeMs = 0;
		final DrawResult result = new DrawResult(executionTimeMs, RequiringList.emptyList(), contentBounds, RequiringList.emptyList(), RequiringList.emptyList(), false) {
			@Override
			public boolean represents(final DrawResult old) {
				return true;
			}
		};
		return result;
	}
}
