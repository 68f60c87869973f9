/*
 * Declares the read contract for an active game event: its trigger type, whether it has been
 * processed, and an optional target pawn exposed as a has-check, an id, a nullable getter and a
 * required getter.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BaseActiveGameEventDocs extends UniqueId, HasModelName {
	GameEventType getTrigger();
	
	@NonNull GameEventType requireTrigger();
	
	boolean isProcessed();
	
	boolean hasTargetPawn();
	
	long getTargetPawnId();
	
	@Nullable BasePawnDocs getTargetPawn();
	
	@NonNull BasePawnDocs requireTargetPawn();
	
}
