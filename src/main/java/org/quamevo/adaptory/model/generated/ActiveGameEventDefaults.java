/*
 * Gives static access to the default processed flag, which is read from the constant that
 * ActiveGameEventWrite declares (false).
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface ActiveGameEventDefaults extends UniqueId {
    
  public static boolean getDefaultProcessed() {
    return ActiveGameEventWrite.DEFAULT_PROCESSED;
  }
  
  
}
