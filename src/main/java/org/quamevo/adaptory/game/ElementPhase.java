/*
 * Names the four phases an element can be in and maps each to a plain lowercase word, either as a
 * String or as an untranslated label.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum ElementPhase implements HasUntranslatedLabel {
    SOLID, LIQUID, GAS, VACUUM;

    public String describeState() {
        // getLabel uses the same words, so a new phase needs a case in both switches or it reaches
        // the default and throws.
        switch (this) {
            case GAS:
                return "gas";
            case LIQUID:
                return "liquid";
            case SOLID:
                return "solid";
            case VACUUM:
                return "vacuum";
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", this));

        }
    }

    @Override
    public UntranslatedString getLabel() {
        switch (this) {
            case GAS:
                return UntranslatedString.valueOf("gas");
            case LIQUID:
                return UntranslatedString.valueOf("liquid");
            case SOLID:
                return UntranslatedString.valueOf("solid");
            case VACUUM:
                return UntranslatedString.valueOf("vacuum");
            default:
                throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", this));

        }
    }
}
