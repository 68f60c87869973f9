/*
 * Declares one lookup that returns the entry under a key as a list of elements converted by a
 * CastCallback.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface RequiringPropertiesCastList {

    public <@NonNull V> RequiringList<V> requireCastList(String key,
                                                         RequiringPropertiesCastMap.CastCallback<V> callback);
}
