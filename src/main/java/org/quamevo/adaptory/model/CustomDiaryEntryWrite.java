/*
 * Writable diary entry: identified and readable, and deletable from a World, with deletion
 * returning a DiaryEntryWrite; it adds no members.
 */
package org.quamevo.adaptory.model;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.model.generated.DiaryEntryWrite;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface CustomDiaryEntryWrite extends UniqueId, CustomDiaryEntryImmutable, WorldDeletable2<DiaryEntryWrite, World> {
}
