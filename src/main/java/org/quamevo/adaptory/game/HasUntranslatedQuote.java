/*
 * Single accessor for an untranslated quote, non-null by default.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface HasUntranslatedQuote {
    UntranslatedString getQuote();
}
