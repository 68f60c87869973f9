/*
 * Holds the name attribute used to create an EmptyClass, either passed directly or parsed from a
 * JSON object. newInstance walks the object's keys, keeps only "name" and skips every other value.
 * It then builds the instance, so the name stays null when the key is absent.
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
public class EmptyClassSingleAttributes
        implements
        CommonModelAttributeMethods {

    private static final long NULL_ID = 0L;

    final String name;

    /**
     * The boolean is not stored; EmptyClassWrite always passes false.
     */
    public EmptyClassSingleAttributes(boolean ignoredFirstAttribute, String name) {


        this.name = name;
    }



    @NonNullByDefault
    static public EmptyClassSingleAttributes newInstance(
            TestingWorld world,
            BetterJsonReader json,
            GlobalGameTypeDatabase types) throws IOException {

        String name = null;


        // consume the start of the object
        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();

            switch (jsonKey) {
                case "name":
                    name = json.nextString();
                    // continue skips the skipValue below, because nextString has already consumed
                    // this value.
                    continue;
            }
            // if key doesn't match then skip over the unused value
            json.skipValue();
        }

        // consume the end of the object
        json.endObject();

        return new EmptyClassSingleAttributes(false, name);
    }

}
