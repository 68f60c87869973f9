/*
 * Single accessor returning the label as an UntranslatedString, non-null under the package's
 * non-null default.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Something with an untranslated label.
 */
@NonNullByDefault
public interface HasUntranslatedLabel {

    UntranslatedString getLabel();
}
