/*
 * Immutable carrier for the three buff values that a WorldBuffWriteImpl constructor copies into a
 * new buff. It is filled either directly by WorldBuffWrite.newInstance or by parsing a JSON
 * object. Its fields are package-private so that constructor can read them without getters.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class WorldBuffSingleAttributes implements CommonModelAttributeMethods {
    
    /**
     * Default alertId when the JSON has no alertId key.
     */
    private static final long NULL_ID = 0L;
    
    final @NonNull WorldBuffType worldBuffType;
    final long alertId;
    final int startedAt;
    
    
    
    
    
    
    

    /**
     * @param ignoredFirstAttribute not used
     */
    public WorldBuffSingleAttributes (boolean ignoredFirstAttribute, @NonNull WorldBuffType worldBuffType, long alertId, int startedAt) {
        this.worldBuffType = worldBuffType;
        this.alertId = alertId;
        this.startedAt = startedAt;
    }

    @Deprecated
    @NonNullByDefault
    private static String getLoadedTypeAttributeName () {
        return "worldBuffType";
    }
    
    
    @NonNullByDefault
    public static WorldBuffSingleAttributes newInstance (World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        WorldBuffType loadedType = null;
        
        WorldBuffType worldBuffType = null;
        long alertId = NULL_ID;
        int startedAt = 0;
        
        
        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            
            switch (jsonKey) {
                
            case "worldBuffType":
                // The buff type parses its own nested JSON value, using the world and the type
                // database.
                worldBuffType = WorldBuffType.serializeFromJson(world, json, types);
                loadedType = worldBuffType;
                break;
            case "alertId":
                alertId = json.nextLong();
                break;
            case "startedAt":
                startedAt = json.nextInt();
                break;
            default:
                json.skipValue();
                break;
            }
        }
        json.endObject();
        
        
        
        
        
        
        
        
        // Only the buff type is required; an object without it fails here with a
        // NullPointerException instead of producing a buff with no type.
        if (worldBuffType == null) {
            throw new NullPointerException(SafeStringFormatter.sf("%s was null", "worldBuffType"));
        }
        
        
        
        return new WorldBuffSingleAttributes(false, worldBuffType, alertId, startedAt);
    }
}
