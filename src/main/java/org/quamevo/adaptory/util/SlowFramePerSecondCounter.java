/*
 * Tracks frame timings per whole wall-clock second and reports rates for the last completed
 * second. Each call adds the gap since the previous call to the current second's totals; a call
 * landing in a new second moves those totals into the fields the getters read.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Counts frames per whole second and reports the average and the slowest frame
 * rate of the previous second.
 */
@NonNullByDefault
public class SlowFramePerSecondCounter {

	private int framesInPreviousSecond = 0;
	private long slowestFrameInPreviousSecond = 0;
	private long frameTimeInPreviousSecond = 0;

	/**
	 * Starting at 0 makes the first call roll over, so the getters return 0 until a second
	 * completes.
	 */
	private long currentSecond = 0;
	private int framesInCurrentSecond = 0;
	private long slowestFrameInCurrentSecond = 0;
	private long frameTimeInCurrentSecond = 0;
	private long lastFrame = System.currentTimeMillis();

	public void frame() {
		internalFrame(System.currentTimeMillis());
	}

	/**
	 * For example, with lastFrame 1950 and current 2010, second 2 replaces second 1, second 1's
	 * totals become the previous ones, and the new second starts with one 60 ms frame.
	 */
	public void internalFrame(long current) {
		long second = getSecond(current);
		long frameMs = current - lastFrame;
		if (second != currentSecond) {
			currentSecond = second;
			framesInPreviousSecond = framesInCurrentSecond;
			slowestFrameInPreviousSecond = slowestFrameInCurrentSecond;
			frameTimeInPreviousSecond = frameTimeInCurrentSecond;

			framesInCurrentSecond = 1;
			slowestFrameInCurrentSecond = frameMs;
			frameTimeInCurrentSecond = frameMs;
		} else {
			framesInCurrentSecond++;
			frameTimeInCurrentSecond += frameMs;
			slowestFrameInCurrentSecond = Math.max(slowestFrameInCurrentSecond,
					frameMs);

		}
		lastFrame = current;
	}

	private static long getSecond(long ms) {
		return ms / 1000l;
	}

	public float getSlowestFramesPerSecond() {
		if (framesInPreviousSecond == 0) {
			return 0;
		}

		// TODO account for division errors
		return 1000f / (float) slowestFrameInPreviousSecond;
	}

	public float getAverageFramesPerSecond() {
		if (framesInPreviousSecond == 0) {
			return 0;
		}

		// TODO account for division errors
		return 1000f / ((float) frameTimeInPreviousSecond / framesInPreviousSecond);
	}

}
