/*
 * Declares how a value is converted into a screen point through a PointTranslator.
 */
package org.quamevo.gdx.geometry;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.PointTranslator;

@NonNullByDefault
public interface TranslatableToScreenPoint {
	ScreenPoint toScreenPoint(PointTranslator game);
}
