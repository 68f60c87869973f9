/*
 * Carries the plain attribute values of a pawn conversation, two texts, a tick and two pawn IDs,
 * as fields used to build a PawnConversationWrite. The static newInstance reads them from a JSON
 * object, and the four-value constructor fills both pawn IDs with NULL_ID.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * contains the model attribute values for a 
 * PawnConversation object, excluding all references from relations/reference attributes.
 *
 */
@Immutable
public class PawnConversationSingleAttributes implements CommonModelAttributeMethods {
	/**
	 * Zero marks an unassigned pawn reference, matching NULL_ID in PawnConversationReadImpl.
	 */
	private static final long NULL_ID = 0L;
	
	
	final @NonNull String sourceText;
	final @NonNull String targetText;
	final int tick;
	final long sourcePawnId;
	final long targetPawnId;
	


	/**
	 * main constructor
	 */
	public PawnConversationSingleAttributes(boolean ignoredFirstAttribute, 
		@NonNull String sourceText, 
		@NonNull String targetText, 
		int tick,
		long sourcePawnId, 
		long targetPawnId) {
		this.sourceText = sourceText; 
		this.targetText = targetText; 
		this.tick = tick; 
		this.sourcePawnId = sourcePawnId; 
		this.targetPawnId = targetPawnId; 
	}
	

	/**
	 * special convenience constructor that uses NULL_ID for all references.
	 */
	public PawnConversationSingleAttributes(boolean ignoredFirstAttribute, 
		@NonNull String sourceText, 
		@NonNull String targetText, 
		int tick) {
		this(ignoredFirstAttribute, 
			sourceText, 
			targetText, 
			tick,
			NULL_ID, 	
			NULL_ID 			
		);
	}
	

	@NonNullByDefault
	public static PawnConversationSingleAttributes newInstance(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types)
					throws IOException {
		// Texts start as null so a missing key can be detected after parsing; a missing tick stays
		// 0 and missing pawn IDs stay NULL_ID.
		String sourceText = null;
		String targetText = null;
		int tick = 0;
		long sourcePawn = NULL_ID;
		long targetPawn = NULL_ID;
		
		json.beginObject();
		
		while (json.hasNext()) {
			String jsonKey = json.nextName();

			switch (jsonKey) {
			
			case "sourceText":
				sourceText = json.nextString();
				break;
				
			case "targetText":
				targetText = json.nextString();
				break;
				
			case "tick":
				tick = json.nextInt();
				break;
				
			case "sourcePawnId":
				sourcePawn = json.nextLong();
				break;
				
			case "targetPawnId":
				targetPawn = json.nextLong();
				break;
				
			// Unknown keys, including the "id" that serializeToJson writes, are skipped so the
			// reader moves on to the next key.
			default:
				json.skipValue();

			}	
			
		}

		json.endObject();
		
						
		
		// Both texts are required: an object such as {"tick":5} fails here with "sourceText was
		// null", after the whole object has been consumed.
		if (sourceText == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "sourceText"));
		}
		if (targetText == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "targetText"));
		}
			
		 
		return new PawnConversationSingleAttributes(
			false,

				sourceText,

				targetText,

				tick,

			sourcePawn,
			targetPawn
		); 
	}


}
