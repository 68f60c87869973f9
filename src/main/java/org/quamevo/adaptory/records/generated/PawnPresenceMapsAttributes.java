/*
 * Holds a presence map, a set of accessible entries and a tick window, all read from one JSON
 * object. serializeFromJson starts from an empty map, an empty set and a zero window, overwrites
 * each from its key, then builds the record. The getters return the stored instances rather than
 * copies.
 */
package org.quamevo.adaptory.records.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.LongFloatMap;
import org.quamevo.adaptory.util.LongSet;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.CommonModelAttributeMethods;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.json.BetterJsonReader;

@NonNullByDefault
public class PawnPresenceMapsAttributes implements CommonModelAttributeMethods {
	private final int ticksWindow;
	private final @NonNull LongFloatMap presence;
	private final @NonNull LongSet currentlyAccessible;

	/** Constructs with all default values. */
	public PawnPresenceMapsAttributes() {
		// Each call creates its own map and set, so records made this way never share them.
		this(false, 0, new LongFloatMap(), new LongSet());
	}

	public PawnPresenceMapsAttributes(boolean ignoredFirstAttribute, int ticksWindow, @NonNull LongFloatMap presence, @NonNull LongSet currentlyAccessible) {
		this.ticksWindow = ticksWindow;
		this.presence = presence;
		this.currentlyAccessible = currentlyAccessible;
	}

	
	public int getTicksWindow() { return this.ticksWindow; }
	
	public @NonNull LongFloatMap getPresence() { return this.presence; }
	
	public @NonNull LongSet getCurrentlyAccessible() { return this.currentlyAccessible; }
	

	static public PawnPresenceMapsAttributes serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		int ticksWindow = 0;
		LongFloatMap presence = new LongFloatMap();
		LongSet currentlyAccessible = new LongSet();
		
		// Consumes exactly one object, from its opening brace through endObject, and leaves the
		// reader just past it for the caller.
		json.beginObject();
		while (json.hasNext()) {
			String jsonKey = json.nextName();
			switch (jsonKey) {
				case "ticksWindow":
					ticksWindow = json.nextInt();
					break;
				case "presence":
					presence = LongFloatMap.serializeFromJson(world, json, types);
					break;
				case "currentlyAccessible":
					currentlyAccessible = LongSet.serializeFromJson(world, json, types);
					break;
				// An unknown key is skipped together with its whole value. A repeated key
				// overwrites the earlier read, so the last occurrence wins.
				default:
					json.skipValue();
			}
		}
		json.endObject();
		

		
		// Both values start non-null, so these checks fire only if a nested serializeFromJson call
		// returned null.
		if (presence == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "presence"));
		}
		if (currentlyAccessible == null) {
			throw new NullPointerException(SafeStringFormatter.sf("%s was null", "currentlyAccessible"));
		}
		return new PawnPresenceMapsAttributes(false, ticksWindow, presence, currentlyAccessible);
	}
	
}
