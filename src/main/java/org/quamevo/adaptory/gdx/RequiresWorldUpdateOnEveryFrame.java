package org.quamevo.adaptory.gdx;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

@NonNullByDefault
public interface RequiresWorldUpdateOnEveryFrame {
	
	/**
	 * Takes the current controls and a snapshot of the world.
	 */
	void update(GameControls controls, WorldSnapshot world);
	/**
	 * If true, will be sure that this will be updated every frame.
	 */
	boolean requiresUpdateOnFrame();
	
	/**
	 * Whether multiple instances of this may be registered at the same time.
	 */
	public default boolean isAllowedMultipleInstancesRegistered() {
		// By default only one instance may be registered at a time.
		return false;
	}
}
