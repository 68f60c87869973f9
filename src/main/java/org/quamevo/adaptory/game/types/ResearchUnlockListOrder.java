package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public enum ResearchUnlockListOrder implements HasUntranslatedLabel {
    /**
     * Constants are grouped by label, not by declaration order alone.
     */
    RESEARCH_NODE(UntranslatedString.valueOf("research")),//
    BUILDING_TYPE(UntranslatedString.valueOf("building")), //
    // This is a bit of a hack, but it's semantically where the buildings are set to be sorted
    BUILDING_PREVIEW_TYPE(UntranslatedString.valueOf("building")), //
    FEATURE(UntranslatedString.valueOf("feature"));

    private final UntranslatedString label;

    ResearchUnlockListOrder(UntranslatedString label) {
        this.label = label;
    }

    @Override
    public UntranslatedString getLabel() {
        return label;
    }
}
