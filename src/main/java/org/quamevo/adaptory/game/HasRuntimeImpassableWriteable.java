package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Writes only the stored flag, and isCurrentlyImpassable may still differ from it.
 */
@NonNullByDefault
public interface HasRuntimeImpassableWriteable extends HasRuntimeImpassable {

	/** Sets the stored impassable state. */
	void setImpassableState(boolean impassable);

}
