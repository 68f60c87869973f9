package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Provides default values for world buff fields.
 */
@NonNullByDefault
public interface WorldBuffDefaults extends UniqueId {
  /**
   * Returns -1, which is the default alert id used when none is set.
   */
  static long getDefaultAlertId() {
    return -1L;
  }
}
