/*
 * Carries the attribute values used to create a fruit, given by the caller or read from a JSON
 * object by newInstance.
 */
package org.quamevo.adaptory.model.testing.generated;

import java.io.IOException;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.gdx.json.BetterJsonReader;

@Immutable
public class TestingWorldFruitSingleAttributes implements CommonModelAttributeMethods {
    
    private static final long NULL_ID = 0L;
    final String name;

    /**
     * Default constructor; 'ignoredFirstAttribute' is ignored.
     */
    public TestingWorldFruitSingleAttributes(boolean ignoredFirstAttribute, String name
                ) {
        super();
        this.name = name;
    }

    @NonNullByDefault
    public static TestingWorldFruitSingleAttributes newInstance(TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        // Starts as null, so a JSON object without a name key yields attributes with a null name.
        String name = null;

        json.beginObject();
        while (json.hasNext()) {
           String jsonKey = json.nextName();
           switch (jsonKey) {
               // A repeated name key overwrites the earlier value, so the last one wins.
               case "name":
                   name = json.nextString();
                   break;
               
               default:
                   // Skips the value of an unknown key so the reader stays positioned at the next
                   // key.
                   json.skipValue();
           }
        }
        json.endObject();
        return new TestingWorldFruitSingleAttributes(false, name
        );
    }

}
