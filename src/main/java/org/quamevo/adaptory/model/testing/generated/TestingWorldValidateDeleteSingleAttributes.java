/*
 * Carries the attributes used to create a TestingWorldValidateDelete, which here is just its name,
 * and can build itself from a JSON object.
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
public class TestingWorldValidateDeleteSingleAttributes implements CommonModelAttributeMethods {

	private static final long NULL_ID = 0;

	final String name;

	// parameterized constructor
	public TestingWorldValidateDeleteSingleAttributes(boolean ignoredFirstAttribute, String name) {
		super();
		this.name = name;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// serialization

	@NonNullByDefault
	public static TestingWorldValidateDeleteSingleAttributes newInstance(TestingWorld world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		// Stays null if the object has no "name" key, and the instance is then built with a null
		// name.
		String name = null;
		String jsonKey;
		json.beginObject();
		while (json.hasNext()) {
			jsonKey = json.nextName();
			switch (jsonKey) {

			case "name":
				// If "name" appears more than once, each later value overwrites the earlier one,
				// so the last one wins.
				name = json.nextString();
				break;

			default:
				// Any other key is skipped, so extra fields such as id or x do not break reading.
				json.skipValue();
				break;
			}
		}
		json.endObject();
		return new TestingWorldValidateDeleteSingleAttributes(false,name);
	}

}
