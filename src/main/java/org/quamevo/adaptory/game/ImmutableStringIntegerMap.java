/*
 * Wraps an immutable string-to-integer map that round-trips through JSON as a flat object whose
 * member names are the keys and whose values are the integers. createNew lets the typed base class
 * produce copies of this same subclass. serializeFromJson rebuilds a map from the shape that
 * serializeToJson writes.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.TypedImmutableRequiringHashMap;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * An immutable map from string to integer.
 */
@NonNullByDefault
public class ImmutableStringIntegerMap
		extends TypedImmutableRequiringHashMap<String, Integer, ImmutableStringIntegerMap> implements WorldSerializable {
	private static final long serialVersionUID = 1L;

	public ImmutableStringIntegerMap() {
		super();
	}

	public ImmutableStringIntegerMap(Map<String, Integer> wrap) {
		super(wrap);
	}

	@Override
	public ImmutableStringIntegerMap createNew(RequiringHashMap<String, Integer> newMap) {
		return new ImmutableStringIntegerMap(newMap);
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		// Each value is fetched with require, so every written name carries its integer. For
		// example, {a=1, b=2} becomes {"a":1,"b":2}, with member order following keySet.
		for (String key : keySet()) {
			writer.name(key).value(require(key));
		}
		writer.endObject();
	}
	
	public static ImmutableStringIntegerMap serializeFromJson(World world, BetterJsonReader json,
			GlobalGameTypeDatabase types) throws IOException {
		RequiringMap<String, Integer> result = new RequiringHashMap<>();

		json.beginObject();
		while (json.hasNext()) {
			String id = NullUtils.expectNonNull(json.nextName());
			// Each name/value pair goes in through putUnique. The world and types parameters are
			// not read here.
			result.putUnique(id, json.nextInt());
		}
		json.endObject();

		return new ImmutableStringIntegerMap(result);
	}
}
