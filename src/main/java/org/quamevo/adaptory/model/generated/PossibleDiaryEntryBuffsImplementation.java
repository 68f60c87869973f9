package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * DO NOT MODIFY, this type is generated
 */
@NonNullByDefault
public interface PossibleDiaryEntryBuffsImplementation {
}
