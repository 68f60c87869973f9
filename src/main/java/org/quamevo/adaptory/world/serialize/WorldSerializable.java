/*
 * Interface for objects that write themselves as JSON, with static helpers for the shapes around
 * them. These cover arrays of serializables, arrays of objects reduced to their ids, string
 * arrays, string-to-int objects, and enums wrapped as {"key": name}. Each reader consumes exactly
 * the structure its matching writer produces, from the opening to the closing bracket, so callers
 * can chain them in the same order as the writes. The enum readers return the constant's name and
 * leave the conversion to the caller.
 */
package org.quamevo.adaptory.world.serialize;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public interface WorldSerializable {
	void serializeToJson(BetterJsonWriter writer) throws IOException;

	/**
	 * Items serialize themselves in list order, and each must write exactly one JSON value to keep
	 * the array well formed.
	 */
	public static void serializeSerializableList(List<? extends WorldSerializable> list, BetterJsonWriter writer) throws IOException {
		writer.beginArray();
		
		for(WorldSerializable item: list) {
			item.serializeToJson(writer);
		}
		
		writer.endArray();
	}

	/**
	 * Unserializes a list by passing the reader to the callback once for each
	 * array element.
	 */
	public static <T> RequiringList<T> unserializeSerializableList(BetterJsonReader json, Function<BetterJsonReader, T> callback) throws IOException {
		RequiringList<T> result = new RequiringArrayList<>();
		
		json.beginArray();
		
		while(json.hasNext()) {
			// The callback must consume exactly one array element; reading more or less
			// desynchronises the hasNext loop.
			T item = callback.apply(json);
			result.add(item);
		}
		
		json.endArray();		
		
		return result;
	}

	/**
	 * Unserializes a list of objects by passing each object's "id" value to the
	 * callback; all other keys are skipped.
	 */
	public static <T> RequiringList<T> unserializeSerializableListFromIds(BetterJsonReader json, Function<String, T> callback) throws IOException {
		RequiringList<T> result = new RequiringArrayList<>();
		
		json.beginArray();
		
		while(json.hasNext()) {
			// The id is reset for each element. If an object repeats "id", the last value wins,
			// and an object without one throws.
			String id = null;
			
			json.beginObject();
			while(json.hasNext()) {
				String key = json.nextName();
				switch(key) {
				case "id":
					id = json.nextString();
					break;
				default:
					json.skipValue();
				}
			}
			json.endObject();
			
			if(id == null) {
				throw new IllegalStateException("no id found");
			}
			
			T item = callback.apply(id);
			result.add(item);
		}
		
		json.endArray();
		
		return result;
	}

	public static void serializeStringList(List<String> list, BetterJsonWriter writer) throws IOException {
		writer.beginArray();		
		for(String item: list) {
			writer.value(item);
		}		
		writer.endArray();
	}

	public static RequiringList<String> unserializeStringList(BetterJsonReader json) throws IOException {
		RequiringList<String> result = new RequiringArrayList<>();
		
		json.beginArray();		
		while(json.hasNext()) {
			String item = json.nextString();
			result.add(item);
		}		
		json.endArray();
		
		return result;
	}

	public static void serializeStringIntMap(Map<String, Integer> map, BetterJsonWriter writer) throws IOException {
		writer.beginObject();		
		for(String key: map.keySet()) {			
			// Entries are written in the map's key iteration order, each as a name with a numeric
			// value.
			writer.name(key).value(map.get(key));
		}		
		writer.endObject();
	}

	public static Map<String, Integer> unserializeStringIntMap(BetterJsonReader json) throws IOException {
		Map<String, Integer> result = new HashMap<>();
		
		json.beginObject();		
		while(json.hasNext()) {
			String name = json.nextName();
			// Every member value must be a JSON integer, because it is read with nextInt.
			int value = json.nextInt();
			result.put(name, value);
		}		
		json.endObject();
		
		return result;
	}

	/**
	 * The name is wrapped in an object so that the readers can skip members other than "key".
	 */
	public static void serializeEnum(Enum<?> v, BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		writer.name("key").value(NullUtils.requireNonNull(v.name()));
		writer.endObject();
	}

	public static String unserializeEnum(BetterJsonReader json) throws IOException {
		String result = null;
		
		json.beginObject();
		while(json.hasNext()) {
			String name = json.nextName();
			switch(name) {
			case "key":
				result = json.nextString();
				break;
			default:
				json.skipValue();
			}
		}
		json.endObject();
		
		return NullUtils.requireNonNull(result);
	}

	/**
	 * def is returned when the object has no "key" member; for example, {} with def "IDLE" yields
	 * "IDLE".
	 */
	public static String unserializeEnum(BetterJsonReader json, String def) throws IOException {
		String result = def;
		json.beginObject();
		while(json.hasNext()) {
			String name = json.nextName();
			switch(name) {
			case "key":
				result = json.nextString();
				break;
			default:
				json.skipValue();
			}
		}
		json.endObject();
		return NullUtils.requireNonNull(result);
	}
}
