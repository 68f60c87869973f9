package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <p>Represents the rendering subtypes of items.</p>
 *
 */
@NonNullByDefault
public enum ItemRenderingAlgorithm {

	/**
	 * Item rendering subtypes; DEFAULT is used unless a type chooses another.
	 */
	DEFAULT,

	RAW,

	DROP,
}
