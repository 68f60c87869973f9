/*
 * Three-state enum with NULL, TURN_ON and TURN_OFF, written to and read from world JSON through
 * WorldSerializable helpers.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public enum TurnOnRequest implements WorldSerializable {
	NULL,
	TURN_ON,
	TURN_OFF;

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

	public static TurnOnRequest serializeFromJson(final World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
		// The name from unserializeEnum must match a constant exactly, or valueOf throws
		// IllegalArgumentException, so renaming a constant changes what loads.
		return TurnOnRequest.valueOf(WorldSerializable.unserializeEnum(json));
	}
}
