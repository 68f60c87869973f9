package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;

/**
* The attribute values and reference ids of a PawnGoal.
*/
@SuppressWarnings({ "unused", "syntax" })
@Immutable
public class PawnGoalSingleAttributes implements CommonModelAttributeMethods {
		
	// Zero marks an unset reference; it matches the no-pawn id used by the read snapshot.
	static private final long NULL_ID = 0L;
	
	//Begin Definition Attributes
	final PawnGoalType goalType;
	final @Nullable WorldPoint position;
	final @Nullable WorldPoint position2;
	final int queueOrder;
	final long supplyErrandId;
	final long tileErrandId;
	
	//Begin Single References
	final long pawnId;
	//End References
	
	
	public PawnGoalSingleAttributes(boolean ignoredFirstAttribute, PawnGoalType goalType, @Nullable WorldPoint position, @Nullable WorldPoint position2, int queueOrder, long supplyErrandId, long tileErrandId, long pawnId) {	
		
		//Begin Loading Definition Attributes
		this.goalType = goalType;
		this.position = position;
		this.position2 = position2;
		this.queueOrder = queueOrder;
		this.supplyErrandId = supplyErrandId;
		this.tileErrandId = tileErrandId;
		
		//Begin Loading References Unique Ids
		this.pawnId = pawnId;
	}
	
	/**
	* Load the definition attributes using the specified parameters, without a pawn reference.
	*/
	public PawnGoalSingleAttributes(boolean ignoredFirstAttribute, PawnGoalType goalType, @Nullable WorldPoint position, @Nullable WorldPoint position2, int queueOrder, long supplyErrandId, long tileErrandId) {
		// Zero is the no-pawn id, so objects built with this constructor start with no pawn
		// assigned.
		this(ignoredFirstAttribute, goalType, position, position2, queueOrder, supplyErrandId, tileErrandId, NULL_ID);
	}
	
	
	@Deprecated
	@NonNullByDefault
	private static String getLoadedTypeAttributeName() {
		return "goalType";
	}
	
	@NonNullByDefault
	public static PawnGoalSingleAttributes newInstance(
			World world, 
			BetterJsonReader json, 
			GlobalGameTypeDatabase types) throws IOException {
		// loadedType only mirrors goalType and is not used after the loop.
		PawnGoalType loadedType = null;
		
		//Begin Definition Attribute Default Values
		PawnGoalType goalType = null;
			// Any key missing from the JSON keeps the same default that the writable type uses, so
			// reading back output that dropped null positions gives the same values.
			WorldPoint position = PawnGoalWrite.DEFAULT_POSITION;
			WorldPoint position2 = PawnGoalWrite.DEFAULT_POSITION2;
			int queueOrder = PawnGoalWrite.DEFAULT_QUEUE_ORDER;
			long supplyErrandId = PawnGoalWrite.DEFAULT_SUPPLY_ERRAND_ID;
			long tileErrandId = PawnGoalWrite.DEFAULT_TILE_ERRAND_ID;
		//End Definition Attribute Default Values
		
		//Begin Reference Default Values
			long pawnId = NULL_ID;
		//End Reference Default Values
		
		
		json.beginObject();
		String jsonKey;
		while (json.hasNext()) {
			jsonKey = json.nextName();
			// Keys may arrive in any order, and a repeated key simply overwrites the earlier
			// value.
			switch (jsonKey) {
			
			case "goalType":
				goalType =PawnGoalType.serializeFromJson(world, json, types);
				loadedType=goalType;
				break;
			case "position":
				position =WorldPoint.serializeFromJson(world, json, types);
				break;
			case "position2":
				position2 =WorldPoint.serializeFromJson(world, json, types);
				break;
			case "queueOrder":
				queueOrder = json.nextInt();
				break;
			case "supplyErrandId":
				supplyErrandId = json.nextLong();
				break;
			case "tileErrandId":
				tileErrandId = json.nextLong();
				break;
				
			case "pawnId":
				pawnId = json.nextLong();
				break;
			//End Single Reference Loop
			
			case "serializationVersion":
				//Ignored if it's not a property of this model root object
			default:
				//Ignore and skip unknown attributes
				json.skipValue();
				// serializationVersion falls through to default, so it is skipped the same way as
				// any unknown key; the continue only resumes the loop, as break would.
				continue;
			}
		}
		
		// When the JSON has no goalType, goalType stays null and is passed on unchecked.
		json.endObject();
		
		return new PawnGoalSingleAttributes(PawnGoalWrite.IGNORED_FIRST_ATTRIBUTE, 
			goalType,
			position,
			position2,
			queueOrder,
			supplyErrandId,
			tileErrandId,
						pawnId);
	}
}
