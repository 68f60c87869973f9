/*
 * Holds the name used to create a relationship source, either passed in directly or read from a
 * JSON object by newInstance; the boolean constructor argument is ignored. newInstance reads keys
 * until the object ends, keeps the last "name" value, skips every other key, and leaves name null
 * when the key is missing.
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
public class TestingRelationshipSourceSingleAttributes implements CommonModelAttributeMethods {

	private final static long NULL_ID = 0; // unused

	final String name;

	public TestingRelationshipSourceSingleAttributes(boolean ignoredFirstAttribute, String name) {
		this.name = name;
	}

	@NonNullByDefault
	public static TestingRelationshipSourceSingleAttributes newInstance(TestingWorld world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		String name = null;
		json.beginObject();
		// Other keys are skipped, so extra fields in the JSON do not cause an error.
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "name":
					name = json.nextString();
					break;
				default:
					json.skipValue();
					break;
			}
		}
		json.endObject();

		return new TestingRelationshipSourceSingleAttributes(false, name);
	}
}
