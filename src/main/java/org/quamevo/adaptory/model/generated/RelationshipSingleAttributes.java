/*
 * Parses a relationship's three attributes from one JSON object into an immutable holder.
 * newInstance reads attitude, fromPawnId and toPawnId in any order and skips any other key. Absent
 * keys keep 0 or NULL_ID before the four-argument constructor runs.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class RelationshipSingleAttributes implements CommonModelAttributeMethods {
    private static final long NULL_ID = 0;

    final float attitude;
    final long fromPawnId;
    final long toPawnId;


    /**
     * The boolean is neither stored nor read.
     */
    public RelationshipSingleAttributes(boolean ignoredFirstAttribute, float attitude, long fromPawnId, long toPawnId) {
        
        this.attitude = attitude;
        this.fromPawnId = fromPawnId;
        this.toPawnId = toPawnId;
    }
    
    public RelationshipSingleAttributes(boolean ignoredFirstAttribute, float attitude) {
        // Leaves both pawns unset at NULL_ID.
        this(ignoredFirstAttribute, attitude, NULL_ID, NULL_ID);
    }
    

    
    @NonNullByDefault
    public static RelationshipSingleAttributes newInstance(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        float attitude = 0.0f;
        long fromPawn = NULL_ID;
        long toPawn = NULL_ID;
        
        json.beginObject();
        
        // A key repeated in the object overwrites the earlier value, so the last occurrence wins.
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            switch(jsonKey) {
                case "attitude":
                    attitude = json.nextFloat();
                    break;
    
        	case "fromPawnId":
        	fromPawn = json.nextLong();
        	break;
        	case "toPawnId":
        	toPawn = json.nextLong();
        	break;
        	default:
        		// Unknown keys are skipped, including the id written by serializeToJson, so the
        		// reader stays on the next name.
        		json.skipValue();
            }
        }
        json.endObject();
        
        
        RelationshipSingleAttributes instance = new RelationshipSingleAttributes(false, attitude, fromPawn, toPawn);

        return instance;
    }

    
}
