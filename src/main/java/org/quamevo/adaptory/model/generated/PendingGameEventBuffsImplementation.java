/*
 * Declares an empty interface that PendingGameEventRead extends without adding members.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
@SuppressWarnings("PMD.NonNullByDefault")
public interface PendingGameEventBuffsImplementation
{
}
