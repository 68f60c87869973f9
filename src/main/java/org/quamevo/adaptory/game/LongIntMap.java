/*
 * Holds a map from Long keys to Integer values and round-trips it through world JSON as a single
 * object whose member names are the keys written as numbers. serializeToJson and serializeFromJson
 * are the two halves of that format. Each entry is one name/value pair, so the reader expects
 * exactly the shape the writer produces.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringPropertiesCastMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class LongIntMap extends RequiringHashMap<Long, Integer>
		implements WorldSerializable {

	private static final long serialVersionUID = 1L;

	public LongIntMap() {
		super();
	}

	public LongIntMap(int initialSize) {
		super(initialSize);
	}

	public LongIntMap(Map<Long, Integer> wrap) {
		super(wrap);
	}

	public static LongIntMap emptyMap() {
		return new LongIntMap();
	}

	public static LongIntMap of(Long key1, Integer value1) {
		return new LongIntMap(RequiringHashMap.of(key1, value1));
	}

	/**
	 * Parses a property string into an Integer with Integer.valueOf, so text such as "12" gives 12
	 * and non-numeric text throws NumberFormatException.
	 */
	public static class StringIntegerCallback
			implements RequiringPropertiesCastMap.CastCallback<Integer> {

		@Override
		public Integer convert(String value) {
			return Integer.valueOf(value);
		}

	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (Long key : keySet()) {
			writer.name(key.longValue()).value(require(key));
		}
		writer.endObject();
	}

	public static LongIntMap serializeFromJson(World world,
			BetterJsonReader json, GlobalGameTypeDatabase types)
			throws IOException {
		// An empty JSON object yields an empty map, because the loop runs only while hasNext
		// reports another member.
		LongIntMap result = new LongIntMap();
		json.beginObject();
		while (json.hasNext()) {
			Long key = json.nextNameAsLong();
			Integer value = json.nextInt();
			result.putUnique(key, value);
		}
		json.endObject();
		return result;
	}

}
