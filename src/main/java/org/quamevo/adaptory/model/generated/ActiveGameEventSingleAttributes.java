/*
 * Holds the plain attribute values of an active game event, namely the trigger, the processed flag
 * and the target pawn id, so that write-side events can be built from arguments or from JSON.
 * newInstance parses a JSON object into one of these holders.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

/**
 * "Single attribute" methods for ActiveGameEvent.
 */
@Immutable
public class ActiveGameEventSingleAttributes implements CommonModelAttributeMethods
{

  
  /**
   * Zero stands for no target pawn, as it does in the read-side class.
   */
  private static final long NULL_ID = 0L;
  final GameEventType trigger;

final boolean processed;


final long targetPawnId;


  
   public ActiveGameEventSingleAttributes(boolean ignoredFirstAttribute,
                     GameEventType trigger, boolean processed, long targetPawnId)
   {
     super();
     this.trigger = trigger;

this.processed= processed;

this.targetPawnId=targetPawnId;


   }
  
   /**
    * Without a target id, the event gets NULL_ID, which means no target pawn.
    */
   public ActiveGameEventSingleAttributes(boolean ignoredFirstAttribute,
                     GameEventType trigger, boolean processed)
   {
     this(ignoredFirstAttribute,
         trigger, processed, NULL_ID);
     
  }

  @Deprecated
  @NonNullByDefault
  private static String getLoadedTypeAttributeName()
  {
    return "trigger";
  }

  @NonNullByDefault
  public static ActiveGameEventSingleAttributes newInstance(World world, BetterJsonReader json,
      GlobalGameTypeDatabase types) throws IOException
  {
  	GameEventType loadedType = null;



  	// Defaults for keys missing from the JSON: a null trigger, processed false and no target pawn.
  	GameEventType trigger = null;
  	boolean processed = false;
  	long targetPawn = ActiveGameEventSingleAttributes.NULL_ID;



  	json.beginObject();
    while (json.hasNext())
    {

      String jsonKey = json.nextName();
      // Keys may come in any order; unknown keys are skipped, and a repeated key keeps its last
      // value.
      switch (jsonKey)
      {
  	      case "trigger":
  	      	// GameEventType decodes the trigger using the world and the type database, rather than
  	      	// reading it as a plain value.
  	      	trigger = GameEventType.serializeFromJson(world, json, types);
  	      	loadedType = trigger;
  	      	break;

      		case "processed":
      		  processed = json.nextBoolean();
      		  break;
	      case "targetPawnId":
	      	targetPawn = json.nextLong();
	      	break;
	      default:
	        json.skipValue();
      }
    }
    json.endObject();

    return new ActiveGameEventSingleAttributes(false,
      trigger, processed, targetPawn
    );
  }


}
