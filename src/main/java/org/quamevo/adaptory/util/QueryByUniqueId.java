/*
 * Lookup by long id; hasById is true exactly when getById returns non-null.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface QueryByUniqueId<T> {
  
  public @Nullable T getById(long id);
  
  public @NonNull T requireById(long id);
  
  public @NonNull T requireById(@NonNull String message, long id);
  
  public default boolean hasById(long id) {
    return getById(id)!=null;
  }

}
