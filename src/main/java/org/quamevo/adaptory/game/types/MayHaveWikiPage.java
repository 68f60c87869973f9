package org.quamevo.adaptory.game.types;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.HasStringId;

@NonNullByDefault
public interface MayHaveWikiPage extends HasStringId {
    boolean hasWikiPage();

    /**
     * @return the identifier used to uniquely identify a wiki page for this object. this is
     * usually equivalent to the ID of the object itself, but should not be treated as such
     */
    default String getWikiPageId() {
        return getId();
    }
}
