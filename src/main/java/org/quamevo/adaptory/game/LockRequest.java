/*
 * Lists three lock requests, NULL, LOCK and UNLOCK, and stores them in JSON through the shared
 * WorldSerializable enum helpers.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * <p>Represents a request to lock or unlock.</p>
 * 
 * 
 */
@NonNullByDefault
public enum LockRequest implements WorldSerializable {
	NULL, LOCK, UNLOCK;

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}

	public static LockRequest serializeFromJson(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		// The string read from JSON goes to valueOf, so a name that matches no constant throws
		// IllegalArgumentException. The world and types parameters are not read.
		return valueOf(WorldSerializable.unserializeEnum(json));
	}
}
