package org.quamevo.gdx.ui.buffer;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.LatencyCounter;

/**
 * Amount of time draw code took to run and other latency info.
 */
@NonNullByDefault
public interface DrawResultWithLatency {

	/**
	 * Timing details for the draw code that produced a result.
	 */
	LatencyCounter getLatency();

}
