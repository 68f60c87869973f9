/*
 * Maps long keys to float values and stores them in JSON as an object whose member names carry the
 * keys. serializeFromJson reads each name back with nextNameAsLong and adds each pair with
 * putUnique. StringLongCallback converts string values to Long for RequiringPropertiesCastMap.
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

/**
 * A map from long to float.
 */
@NonNullByDefault
public class LongFloatMap extends RequiringHashMap<Long, Float> implements WorldSerializable {
	private static final long serialVersionUID = 1L;

	public LongFloatMap() {
		super();
	}

	public LongFloatMap(int initialSize) {
		super(initialSize);
	}

	public LongFloatMap(Map<Long, Float> wrap) {
		super(wrap);
	}

	public static LongFloatMap emptyMap() {
		return new LongFloatMap();
	}

	public static LongFloatMap of(Long key1, Float value1) {
		return new LongFloatMap(
				RequiringHashMap.of(key1, value1));
	}

	public static class StringLongCallback implements RequiringPropertiesCastMap.CastCallback<Long> {
		@Override
		public Long convert(String value) {
			// Long.valueOf accepts text such as "-42" as -42 and throws NumberFormatException on
			// text such as "1.5".
			return Long.valueOf(value);
		}
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		for (Long key : keySet()) {
			// For {7=0.5}, this writes a member named 7 with the value 0.5. Values are fetched
			// with require, so each key's value must be present.
			writer.name(key.longValue()).value(require(key));
		}
		writer.endObject();
	}

	public static LongFloatMap serializeFromJson(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		LongFloatMap result = new LongFloatMap();

		json.beginObject();
		while (json.hasNext()) {
			Long key = json.nextNameAsLong();
			Float value = json.nextFloat();
			result.putUnique(key, value);
		}
		json.endObject();

		return result;
	}
}
