/*
 * Describes a buff applied to the world: its non-null type, an alert id and the tick at which it
 * started.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BaseWorldBuffDocs extends UniqueId, HasModelName {
    @NonNull
    WorldBuffType getWorldBuffType();
    @NonNull
    WorldBuffType requireWorldBuffType();
    /**
     * The alert id is a bare long with no has method or resolved getter here.
     */
    long getAlertId();
    int getStartedAt();
}
