/*
 * Gives a possible diary entry its default variables through a static accessor that returns the
 * PossibleDiaryEntryWrite.DEFAULT_VARIABLES constant.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;

/**
 * DO NOT MODIFY, this type is generated
 */
@NonNullByDefault
public interface PossibleDiaryEntryDefaults extends UniqueId {

  static ImmutablePrimitiveRequiringHashMap getDefaultVariables() {
    return PossibleDiaryEntryWrite.DEFAULT_VARIABLES;
  }

}
