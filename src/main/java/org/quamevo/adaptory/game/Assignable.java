/*
 * Reports whether a pawn is assigned to the implementing object.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Assignable {

  boolean hasAssignedPawn();
}
