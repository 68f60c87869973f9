/*
 * Read-only diary entry view that also carries a unique id.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.util.UniqueId;

public interface CustomDiaryEntrySnapshot extends UniqueId, CustomDiaryEntryImmutable {
}
