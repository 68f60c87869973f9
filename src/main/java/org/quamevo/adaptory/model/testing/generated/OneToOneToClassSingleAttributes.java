/*
 * Holds the creation attributes of a OneToOneToClass, which carry no values: the constructor
 * stores nothing from its argument. newInstance reads one JSON object, steps over every key and
 * value pair, and returns an instance built with false.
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
public class OneToOneToClassSingleAttributes implements CommonModelAttributeMethods {
    private static final long NULL_ID = 0;

    public OneToOneToClassSingleAttributes(boolean ignoredFirstAttribute) {
    }

    @NonNullByDefault
    public static OneToOneToClassSingleAttributes newInstance(TestingWorld world, BetterJsonReader json,
            GlobalGameTypeDatabase types) throws IOException {

        boolean ignoredFirstAttribute = false;

        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            // No key is recognised, so every field, known or not, reaches the default branch.
            switch (jsonKey) {
            default:
                // ignore unknown fields
                break;
            }
            // Skipping the value after each name keeps the reader aligned so the next nextName
            // reads a key, not a value.
            json.skipValue();
        }
        json.endObject();
        return new OneToOneToClassSingleAttributes(ignoredFirstAttribute);
    }
}
