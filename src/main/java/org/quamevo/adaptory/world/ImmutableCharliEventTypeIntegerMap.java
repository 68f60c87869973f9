/*
 * Holds an immutable mapping from CharliEventType to Integer and converts it to and from a JSON
 * object keyed by each type's id. The copy-and-modify methods let the parent build the changed map
 * and then wrap it in this class, so callers keep the concrete type and its JSON handling. When
 * reading, each name is looked up in the world's CharliEventType database. A name that is not
 * found has its value skipped, so entries for ids missing from the database are dropped and do not
 * stop the load.
 */
package org.quamevo.adaptory.world;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.util.ImmutableRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutableCharliEventTypeIntegerMap extends ImmutableRequiringHashMap<CharliEventType, Integer>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public ImmutableCharliEventTypeIntegerMap() {
	}

	public ImmutableCharliEventTypeIntegerMap(final int initialSize) {
		super(initialSize);
	}

	public ImmutableCharliEventTypeIntegerMap(final Map<CharliEventType, Integer> wrap) {
		super(wrap);
	}

	/**
	 * Builds a new empty instance on each call instead of returning a shared one.
	 */
	public static ImmutableCharliEventTypeIntegerMap emptyMap() {
		return new ImmutableCharliEventTypeIntegerMap();
	}

	@Override
	public ImmutableCharliEventTypeIntegerMap cloneAndPut(
			final CharliEventType key, final Integer value) {
		// The parent's result is wrapped in this subclass so the return type is narrowed and
		// serializeToJson stays available on the copy.
		return new ImmutableCharliEventTypeIntegerMap(
				super.cloneAndPut(key, value));
	}

	@Override
	public ImmutableCharliEventTypeIntegerMap cloneAndPutUnique(
			final CharliEventType key,
			final Integer value) {
		return new ImmutableCharliEventTypeIntegerMap(
				super.cloneAndPutUnique(key, value));
	}

	@Override
	public ImmutableCharliEventTypeIntegerMap cloneAndRemove(
			final CharliEventType key) {
		return new ImmutableCharliEventTypeIntegerMap(
				super.cloneAndRemove(key));
	}

	@Override
	public void serializeToJson(final BetterJsonWriter writer) throws IOException {
		// Each entry becomes one name/value pair, keyed by the id and holding the integer from
		// require. For example, a map with two event types produces an object with two members.
		writer.beginObject();
		for (CharliEventType key : this.keySet()) {
			writer.name(key.getId()).value(this.require(key));
		}
		writer.endObject();
	}

	public static ImmutableCharliEventTypeIntegerMap serializeFromJson(
			World world, final BetterJsonReader json,
			final GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<CharliEventType, Integer> result = new RequiringHashMap<>();
		json.beginObject();
		while (json.hasNext()) {
			// The name has to be read before nextInt or skipValue, because each reader call moves
			// forward by one token.
			final String id = NullUtils.expectNonNull(json.nextName());
			// containsId is checked first, so an id missing from the database is never passed to
			// requireCharliEventType.
			if (world.getCharliEventTypesDatabase().containsId(id)) {
				final CharliEventType e = world.requireCharliEventType(id);
				result.putUnique(e, json.nextInt());
			} else {
				// The value that belongs to the unknown name is consumed here, so the next loop
				// pass starts at the following name.
				json.skipValue();
			}
		}
		json.endObject();
		// The mutable result map is wrapped only after the whole object has been read.
		return new ImmutableCharliEventTypeIntegerMap(result);
	}
}
