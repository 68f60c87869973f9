/*
 * Plugs the testing world into the shared world serializer: the type parameters bind it to
 * TestingWorldSnapshot and TestingWorld, and its one override sends every JSON-reading argument
 * straight to TestingWorld's static factory.
 */
package org.quamevo.adaptory.world.testing.serialize;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.serialize.AbstractWorldSerializer;
import org.quamevo.adaptory.world.serialize.SerializedVersion;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.json.BetterJsonReader;

@NonNullByDefault
public class TestingWorldSerializer extends AbstractWorldSerializer<TestingWorldSnapshot, TestingWorld> {

	public TestingWorldSerializer() {
		super();
	}

	@Override
	@SuppressWarnings("null")
	protected TestingWorld serializeFromJson(SerializedVersion version, BetterJsonReader json, DatabaseLoadOption loadOption,
			GlobalGameStateResolver gameStateResolver, GlobalGameTypeDatabase types) throws IOException {
		// No logic is added here; each argument is passed through unchanged, so changes to how a
		// testing world is read from JSON are made in TestingWorld.serializeFromJson.
		return TestingWorld.serializeFromJson(version, json, loadOption, gameStateResolver, types);
	}
}
