/*
 * Optional tutorial highlights: a list of CSS box element names and a world tile area, each with a
 * presence check and a require accessor.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface HasTutorialStepHighlights {
    boolean hasHighlightCssBoxElements();

    RequiringList<String> requireHighlightCssBoxElements();

    boolean hasHighlightWorldArea();

    WorldTilesSelector requireHighlightWorldArea();
}
