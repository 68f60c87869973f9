package org.quamevo.fmod;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Buffer statistics of a system without a buffer pool: every count is zero.
 */
@NonNullByDefault
public class FMODBufferStatisticsNotAvailable implements FMODBufferStatistics {

	/**
	 * No field backs these getters, so an instance holds no state and every call gives the same
	 * zeros.
	 */
	@Override
	public int getMaxIdle() {
		return 0;
	}

	@Override
	public int getMaxTotal() {
		return 0;
	}

	@Override
	public int getNumActive() {
		return 0;
	}

	@Override
	public int getNumIdle() {
		return 0;
	}

	@Override
	public int getNumWaiters() {
		return 0;
	}
}
