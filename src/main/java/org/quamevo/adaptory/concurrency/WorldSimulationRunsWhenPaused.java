package org.quamevo.adaptory.concurrency;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.world.generated.World;

public interface WorldSimulationRunsWhenPaused {
	
	/**
	 * Returns true if any update was made, to flag for any final processing
	 */
	public boolean computeWhilePaused(@NonNull World world);
	
}
