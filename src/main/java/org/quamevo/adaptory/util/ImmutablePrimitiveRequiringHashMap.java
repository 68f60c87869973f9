/*
 * Holds an unchangeable map from strings to values of one of six types: String, int, boolean,
 * float, long and double, primitive or boxed. Each value is serialized as a one-entry JSON object
 * named by its type tag, such as "count": {"INT": 3}. Keys are written in case-insensitive order.
 * serializeFromJson reads them back into a RequiringHashMap with putUnique and wraps the result.
 * createNew is overridden to return this subclass around a given map.
 */
package org.quamevo.adaptory.util;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class ImmutablePrimitiveRequiringHashMap extends TypedImmutableRequiringHashMap<String, Object, ImmutablePrimitiveRequiringHashMap> implements WorldSerializable {
	private static final long serialVersionUID = 1L;
	
	public static ImmutablePrimitiveRequiringHashMap emptyMap() {
		return new ImmutablePrimitiveRequiringHashMap();
	}
	
	public ImmutablePrimitiveRequiringHashMap() {
		super();
	}

	public ImmutablePrimitiveRequiringHashMap(RequiringMap<String, Object> wrap) {
		super(wrap);
	}
	
	@Override
	public ImmutablePrimitiveRequiringHashMap createNew(RequiringHashMap<String, Object> newMap) {
		return new ImmutablePrimitiveRequiringHashMap(newMap);
	}
	
	public static ImmutablePrimitiveRequiringHashMap of(String key1, Object value1) {
		return new ImmutablePrimitiveRequiringHashMap(RequiringHashMap.of(key1, value1));
	}
	
	public static ImmutablePrimitiveRequiringHashMap of(String key1, Object value1, String key2, Object value2) {
		return new ImmutablePrimitiveRequiringHashMap(RequiringHashMap.of(key1, value1, key2, value2));
	}
	
	public enum PrimitivePrefix {
		STRING, INT, BOOLEAN, FLOAT, LONG, DOUBLE;
		
		/**
		 * This overload takes a Class, unlike the enum's built-in valueOf(String); for example,
		 * Integer.class maps to INT, and a class such as Short throws.
		 */
		public static PrimitivePrefix valueOf(Class<?> c) {
			if(c.equals(int.class) || c.equals(Integer.class)) {
				return INT;
			} if(c.equals(String.class)) {
				return STRING;
			} if(c.equals(boolean.class) || c.equals(Boolean.class)) {
				return BOOLEAN;
			} if(c.equals(float.class) || c.equals(Float.class)) {
				return FLOAT;
			} if(c.equals(long.class) || c.equals(Long.class)) {
				return LONG;
			} if(c.equals(double.class) || c.equals(Double.class)) {
				return DOUBLE;
			}
			
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown primitive class '%s'", c));
		}
		
		public static void serializeValueToJson(Object value, BetterJsonWriter writer) throws IOException {
			// getClass always yields the boxed class here, so only the boxed checks in valueOf
			// apply.
			PrimitivePrefix type = valueOf(value.getClass());
			writer.beginObject();
			
			writer.name(type.name());
			
			// None of the six constants reaches the default branch.
			switch(type) {
			case BOOLEAN:
				writer.value((Boolean)value);
				break;
			case DOUBLE:
				writer.value((Double)value);
				break;
			case FLOAT:
				writer.value((Float)value);
				break;
			case INT:
				writer.value((Integer)value);
				break;
			case LONG:
				writer.value((Long)value);
				break;
			case STRING:
				writer.value((String)value);
				break;
			default:
				throw new IllegalArgumentException(SafeStringFormatter.sf("unknown type %s for '%s'", type, value));
			}
			
			writer.endObject();
		}
		
		/**
		 * Reads one object holding exactly one type-tagged entry. An empty object throws
		 * NullPointerException. {"INT": 1, "LONG": 2} fails with IllegalStateException when the
		 * second name is reached.
		 */
		public static Object serializeValueFromJson(BetterJsonReader json) throws IOException {
			Object result = null;
			
			json.beginObject();
			
			while(json.hasNext()) {
				if(result != null) {
					throw new IllegalStateException(SafeStringFormatter.sf("found a second value for '%s'", result));
				}
				
				String type = json.nextName();
				// This resolves through the enum's built-in valueOf(String), which is
				// case-sensitive, so the tag "int" throws IllegalArgumentException.
				PrimitivePrefix resolved = valueOf(type);
				
				switch(resolved) {
				case BOOLEAN:
					result = json.nextBoolean();
					break;
				case DOUBLE:
					result = json.nextDouble();
					break;
				case FLOAT:
					result = json.nextFloat();
					break;
				case INT:
					result = json.nextInt();
					break;
				case LONG:
					result = json.nextLong();
					break;
				case STRING:
					result = json.nextString();
					break;
				default:
					throw new IllegalArgumentException(SafeStringFormatter.sf("unknown type %s for '%s'", resolved, type));
				}
			}
			
			json.endObject();
			
			if(result == null) {
				throw new NullPointerException("found no value");
			}

			return result;
		}
	}

	@Override
	public void serializeToJson(BetterJsonWriter writer) throws IOException {
		writer.beginObject();
		
		//keys are written in a stable, case-insensitive order
		RequiringList<String> keysInAlphabeticalOrder = new RequiringArrayList<>(keySet());
		keysInAlphabeticalOrder.sort(String.CASE_INSENSITIVE_ORDER);
		
		for(String key : keysInAlphabeticalOrder) {
			writer.name(key);
			
			// Each value is read by key from this map, in the sorted key order.
			Object valueObject = get(key);
			
			PrimitivePrefix.serializeValueToJson(valueObject, writer);
		}
		writer.endObject();
	}

	/**
	 * Neither the World nor the type database is read; values are rebuilt purely from their JSON
	 * type tags.
	 */
	public static ImmutablePrimitiveRequiringHashMap serializeFromJson(World ignored, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
		RequiringHashMap<String, Object> result = new RequiringHashMap<>();
		
		json.beginObject();
		
		while(json.hasNext()) {
			String key = json.nextName();
			
			Object valueObject = PrimitivePrefix.serializeValueFromJson(json);
			
			result.putUnique(key, valueObject);
		}
		
		json.endObject();
		
		// Wraps the freshly filled map, so nothing else keeps a reference that can change it.
		return new ImmutablePrimitiveRequiringHashMap(result);
	}
}
