/*
 * Gives building preview types, which have a string id and may need research, their defaults. They
 * sort in the building preview group of research unlock lists and report no wiki page unless an
 * implementer overrides hasWikiPage.
 */
package org.quamevo.adaptory.model.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.adaptory.game.types.MayHaveWikiPage;
import org.quamevo.adaptory.game.types.MayRequireResearchNodes;
import org.quamevo.adaptory.game.types.ResearchUnlockListOrder;

@NonNullByDefault
public interface BuildingPreviewTypeMethods extends HasStringId,
                                                    MayRequireResearchNodes,
                                                    MayHaveWikiPage {

    @Override
    default ResearchUnlockListOrder getResearchUnlockListOrder() {
        return ResearchUnlockListOrder.BUILDING_PREVIEW_TYPE;
    }

    @Override
    default boolean hasWikiPage() {
        return false;
    }
}
