/*
 * A DrawResult tagged with the CSS box it was drawn for, plus a latency counter. Two results
 * represent the same thing only when both are of this type and their box references agree through
 * CssBoxReference.represents; any other DrawResult never matches. The second constructor takes the
 * draw data of an existing result and pairs it with the given execution time, reference and
 * latency.
 */
package org.quamevo.gdx.ui.cssbox;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.ui.buffer.DrawCommand;
import org.quamevo.gdx.ui.buffer.DrawInternalScrollable;
import org.quamevo.gdx.ui.buffer.DrawInternalSpine;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.DrawResultWithLatency;

//should be immutable class
@NonNullByDefault
public class DrawResultForCssBoxInstance extends DrawResult implements DrawResultWithLatency {

	/**
	 * The identity test that the outer represents delegates to; each implementation decides what
	 * counts as the same box.
	 */
	public interface CssBoxReference {
		boolean represents(CssBoxReference other);
	}

	private final CssBoxReference representsReference;
	private final LatencyCounter latency;

	/**
	 * Forwards all draw data to DrawResult; only the reference and the latency are held here.
	 */
	public DrawResultForCssBoxInstance(long executionTimeMs, final CssBoxReference cssBox,
			final RequiringList<DrawCommand> commands, final DimensionInt contentBounds,
			final RequiringList<DrawInternalScrollable> internalScrollables,
			final RequiringList<DrawInternalSpine> internalSpines, final boolean needsCommandsSortedByZIndex,
			final LatencyCounter latency) {
		super(executionTimeMs, commands, contentBounds, internalScrollables, internalSpines,
				needsCommandsSortedByZIndex);
		this.representsReference = cssBox;
		this.latency = latency;
	}

	public DrawResultForCssBoxInstance(long executionTimeMs, final DrawResult result,
			final CssBoxReference cssBoxRef, final LatencyCounter latency) {
		super(executionTimeMs, result);
		this.representsReference = cssBoxRef;
		this.latency = latency;
	}

	@Override
	public boolean represents(DrawResult other) {
		if (other instanceof DrawResultForCssBoxInstance) {
			final DrawResultForCssBoxInstance dr = (DrawResultForCssBoxInstance) other;
			return this.representsReference.represents(dr.representsReference);
		}
		return false;
	}

	public CssBoxReference getRepresentsReference() {
		return representsReference;
	}

	/**
	 * Returns the counter as held.
	 */
	@Override
	public LatencyCounter getLatency() {
		return latency;
	}

}
