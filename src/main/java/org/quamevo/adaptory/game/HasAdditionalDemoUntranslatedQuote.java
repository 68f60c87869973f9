package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.gdx.i18n.UntranslatedString;

/** Objects implementing this can provide an extra quote to display in the demo build, in addition to the
 * normal UI. **/
@NonNullByDefault
public interface HasAdditionalDemoUntranslatedQuote {
    /**
     * Returns null when there is no extra quote to show.
     */
    @Nullable UntranslatedString getAdditionalDemoQuote();
}
