/*
 * Carries the name attribute used to create a testing sparse class, given either directly or read
 * from a JSON object.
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
public class TestingSparseClassSingleAttributes implements CommonModelAttributeMethods {

    private static final long NULL_ID = 0;

    final String name;

    /**
     * The boolean is not stored; only the name is kept.
     */
    public TestingSparseClassSingleAttributes(boolean ignoredFirstAttribute,
            String name) {
        this.name = name;
    }

    @NonNullByDefault
    public static TestingSparseClassSingleAttributes newInstance(
            TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {

        // name stays null when the object has no "name" key. The value of every other key is
        // skipped, so unknown keys are read past without failing.
        String name = null;

        json.beginObject();
        while (json.hasNext()) {
            String jsonKey = json.nextName();
            switch (jsonKey) {
            case "name":
                name = json.nextString();
                break;
            default:
                json.skipValue();
            }
        }
        json.endObject();

        return new TestingSparseClassSingleAttributes(false, name);
    }

}
