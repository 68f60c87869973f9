/*
 * Gives additional research unlock types their default research behaviour: they sort in the
 * feature group of research unlock lists and report no wiki page.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.ResearchUnlockListOrder;

@NonNullByDefault
public interface AdditionalResearchUnlockMethods extends MayRequireResearchNodes {

    @Override
    default ResearchUnlockListOrder getResearchUnlockListOrder() {
        return ResearchUnlockListOrder.FEATURE;
    }

    @Override
    default boolean hasWikiPage() {
        return false;
    }
}
