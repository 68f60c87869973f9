/*
 * Declares the read contract for a diary entry: its topic, whether the player has read it, its
 * text and tick, and an optional pawn exposed as a has-check, an id, a nullable getter and a
 * required getter.
 */
package org.quamevo.adaptory.model.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

@NonNullByDefault
public interface BaseDiaryEntryDocs extends UniqueId, HasModelName {
	@NonNull DiaryEntryTopicType getTopic();
	
	@NonNull DiaryEntryTopicType requireTopic();
	
	boolean isReadByPlayer();
	
	String getText();
	
	@NonNull String requireText();
	
	int getTick();
	
	boolean hasPawn();
	
	long getPawnId();
	
	@Nullable BasePawnDocs getPawn();
	
	@NonNull BasePawnDocs requirePawn();
	
}
