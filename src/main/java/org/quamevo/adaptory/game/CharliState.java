/*
 * Two-valued state stored in world data: serializeToJson writes the constant through
 * WorldSerializable's enum helper, and serializeFromJson reads the text back and maps it to a
 * constant.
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
public enum CharliState implements WorldSerializable {
	ACTIVE, PASSIVE;

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		WorldSerializable.serializeEnum(this, writer);
	}
	
	public static CharliState serializeFromJson(final World world, BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
		String value = WorldSerializable.unserializeEnum(json);
		// valueOf throws IllegalArgumentException for text that names neither constant; world and
		// types are not consulted.
		return valueOf(value);
	}
}
