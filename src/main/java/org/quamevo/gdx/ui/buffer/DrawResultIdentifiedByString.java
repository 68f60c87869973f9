/*
 * Adds a string id to a draw result and treats two results as the same content when their ids are
 * equal.
 */
package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.RequiringList;

/**
 * Stores draw commands and a string id.
 */
@NonNullByDefault
public class DrawResultIdentifiedByString extends DrawResult implements HasStringId {

	private final String id;

	public DrawResultIdentifiedByString(final long executionTimeMs, final String id, final RequiringList<DrawCommand> commands, final DimensionInt contentBounds,
			final RequiringList<DrawInternalScrollable> internalScrollables, final RequiringList<DrawInternalSpine> internalSpines, final boolean needsCommandsSortedByZIndex) {
		super(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines, needsCommandsSortedByZIndex);
		this.id = id;
	}

	/**
	 * @return true if we represent the given drawResult. Checks IDs match, but not
	 *         values.
	 */
	@Override
	public boolean represents(final DrawResult old) {
		// Only another DrawResultIdentifiedByString, or a subclass, can match, and only by id
		// equality; commands, bounds and timing are not compared, so two results with id "a" match
		// even if they draw different things. A null old fails the instanceof and gives false.
		if (old instanceof DrawResultIdentifiedByString) {
			final DrawResultIdentifiedByString drs = (DrawResultIdentifiedByString) old;
			return drs.getId().equals(getId());
		}
		return false;
	}

	@Override
	public String getId() {
		return id;
	}

}
