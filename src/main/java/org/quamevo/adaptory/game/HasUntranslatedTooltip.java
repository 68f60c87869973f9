/*
 * Tooltip accessor plus a static fallback tooltip built from a loaded type's id-derived label.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface HasUntranslatedTooltip {
    UntranslatedString getTooltip();

    public static UntranslatedString getDefaultTooltip(LoadedType t) {
        // Formats "A <label>." and upper-cases its first character: a label of furnace yields "A
        // furnace.".
        return UntranslatedString.valueOf(StringUtil.upcaseFirst(SafeStringFormatter.sf("A %s.", t.getLabelFromId())));
    }
}
