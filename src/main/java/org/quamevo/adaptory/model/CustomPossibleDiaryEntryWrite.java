/*
 * Writable form of a possible diary entry: the immutable helpers plus the world-deletion contract
 * of WorldDeletable2, typed on PossibleDiaryEntryWrite and World.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomPossibleDiaryEntryWrite extends UniqueId, CustomPossibleDiaryEntryImmutable,
        BasePossibleDiaryEntryDocs,
        WorldDeletable2<PossibleDiaryEntryWrite, World> {

}
