/*
 * Extends Assignable with a setter for the assigned pawn, whose parameter is nullable.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.generated.PawnWrite;

@NonNullByDefault
public interface AssignableWriteable extends Assignable {

  void setAssignedPawn(@Nullable PawnWrite pawn);

}
