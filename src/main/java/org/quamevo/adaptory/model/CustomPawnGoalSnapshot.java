/*
 * Snapshot form of a pawn goal, adding nothing to the immutable interface.
 */
package org.quamevo.adaptory.model;

import org.quamevo.adaptory.model.generated.docs.BasePawnGoalDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface CustomPawnGoalSnapshot extends UniqueId, BasePawnGoalDocs, CustomPawnGoalImmutable {

}
