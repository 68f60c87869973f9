package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault // labels should never be null
public interface HasLabel {

	/**
	 * Implementations must never return null; the whole interface is non-null by default.
	 */
	String getLabel();

}
