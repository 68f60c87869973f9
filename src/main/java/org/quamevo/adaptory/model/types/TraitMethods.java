/*
 * Decides whether a trait may be given to a pawn during generation by checking four things in
 * turn: the trait's own generation flag, that the pawn does not already hold it, any
 * personality-type restriction, and that the pawn holds no trait listed as exclusive with it.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.PawnEffectSource;
import org.quamevo.adaptory.game.TraitImpact;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.docs.BasePawnTraitDocs;
import org.quamevo.adaptory.util.RequiringList;

@NonNullByDefault
public interface TraitMethods extends PawnEffectSource {
    RequiringList<String> getExclusiveWithIds();

    boolean hasOnlyValidForPersonalityTypeIds();

    RequiringList<String> requireOnlyValidForPersonalityTypeIds();

    String getId();

    boolean isValidInPawnGeneration();

    default boolean isValidInPawnGenerationFor(CustomPawnImmutable pawn) {
        if (!isValidInPawnGeneration()) return false;

        // Returns false if any of the pawn's traits already has this trait's id, so this check
        // rejects duplicates.
        for (BasePawnTraitDocs trait : pawn.getAllPawnTraits()) {
            if (trait.requireTrait().getId().equals(getId())) return false;
        }

        // If this trait is restricted to certain personality types, the pawn's personality type must be one of them.
        if (hasOnlyValidForPersonalityTypeIds()) {
            String personalityTypeId = pawn.requirePersonalityType().getId();
            boolean found = false;
            for (String id : requireOnlyValidForPersonalityTypeIds()) {
                if (id.equals(personalityTypeId)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }

        // For each exclusive id, every pawn trait is compared, so E exclusive ids and T pawn
        // traits cost E×T comparisons; for example, 2 ids and 3 traits make 6.
        for (String id : getExclusiveWithIds()) {
            for (BasePawnTraitDocs trait : pawn.getAllPawnTraits()) {
                if (trait.requireTrait().getId().equals(id)) return false;
            }
        }

        return true;
    }

    TraitImpact getImpact();

    default String getImpactClassName() {
        return getImpact().getClassName();
    }
}
