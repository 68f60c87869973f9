/*
 * Gives a pawn trait its label, tooltip and impact class name by reading them from the trait
 * definition it refers to, not from values of its own.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.adaptory.game.HasUntranslatedTooltip;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.gdx.i18n.UntranslatedString;

@NonNullByDefault
public interface CustomPawnTraitImmutable extends BasePawnTraitDocs,
        HasUntranslatedLabel, HasUntranslatedTooltip {

    @Override
    default UntranslatedString getLabel() {
        // getAlternateLabelIndex chooses which of the trait's alternate labels this instance
        // shows, and require fetches the label at that index.
        return requireTrait().getAlternateLabels().require(getAlternateLabelIndex());
    }

    @Override
    default UntranslatedString getTooltip() {
        return requireTrait().getTooltip();
    }

    default String getImpactClassName() {
        return requireTrait().getImpactClassName();
    }
}
