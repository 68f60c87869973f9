/*
 * Snapshot form of a possible diary entry, adding no members.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.util.UniqueId;

public interface CustomPossibleDiaryEntrySnapshot extends UniqueId,
        CustomPossibleDiaryEntryImmutable {

}
