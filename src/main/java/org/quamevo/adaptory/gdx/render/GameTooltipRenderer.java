/*
 * Lets a renderer supply the screen areas that show tooltips, each mapped to its untranslated
 * text.
 */
package org.quamevo.adaptory.gdx.render;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface GameTooltipRenderer {
    Map<ScreenArea, UntranslatedString> getGameTooltipAreas();
}
