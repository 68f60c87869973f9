/*
 * Exposes the default variables map for pending game events as a static method on an interface
 * that extends UniqueId.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
@SuppressWarnings("PMD.NonNullByDefault")
public interface PendingGameEventDefaults extends UniqueId
{
  public static ImmutablePrimitiveRequiringHashMap getDefaultVariables()
  {
    // Hands back the shared constant from PendingGameEventWrite, so every caller gets that same
    // instance.
    return PendingGameEventWrite.DEFAULT_VARIABLES;
  }
}
