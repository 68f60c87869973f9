package org.quamevo.gdx.app;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Callback run after create has finished.
 */
@NonNullByDefault
public interface HasAfterCreate {
	/** 
	 * Do stuff once create is complete
	 */
	void afterCreate();
}
