/*
 * Holds a single resource-counter visibility flag, false by default, that is written to and read
 * back from a one-field JSON object.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class UserInterfaceStates implements WorldSerializable {
	private boolean resourceCounterVisible = false;

	public boolean isResourceCounterVisible() {
		return resourceCounterVisible;
	}

	public void setResourceCounterVisible(boolean resourceCounterVisible) {
		this.resourceCounterVisible = resourceCounterVisible;
	}

	public void toggleResourceCounterVisible() {
		setResourceCounterVisible(!isResourceCounterVisible());
	}

	/**
	 * Copies the flag from the argument into this instance in place, leaving the argument
	 * unchanged.
	 */
	public void replace(UserInterfaceStates replace) {
		setResourceCounterVisible(replace.isResourceCounterVisible());
	}

	@Override
	public void serializeToJson(BetterJsonWriter json) throws IOException {
		// The written key must match the case label in serializeFromJson, or the flag silently
		// reverts to false on load.
		json.beginObject();
		json.name("resourceCounterVisible").value(isResourceCounterVisible());
		json.endObject();
	}

	public static UserInterfaceStates serializeFromJson(BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		var result = new UserInterfaceStates();

		json.beginObject();

		// Unknown keys are passed over with skipValue, and a missing key leaves the false default,
		// so JSON with extra keys or lacking this one still loads.
		while (json.hasNext()) {
			var key = json.nextName();
			switch (key) {
			case "resourceCounterVisible":
				result.setResourceCounterVisible(json.nextBoolean());
				break;
			default:
				json.skipValue();
				break;
			}
		}
		json.endObject();

		return result;
	}
}
