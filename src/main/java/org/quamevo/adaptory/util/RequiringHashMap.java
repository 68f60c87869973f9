/*
 * Extends HashMap with RequiringMap behavior. Factories turn alternating keys and values into a
 * map through putUnique, and typed accessors read values back as float, int, long, String,
 * date-time or point. Numeric accessors return a value that already has the boxed type; any other
 * value has its toString passed through RequiringProperties.possiblyExecuteScript and the result
 * parsed. Each OrDefault accessor returns its default only when containsKey is false; a present
 * key always goes through the matching require method.
 */
package org.quamevo.adaptory.util;

import java.time.OffsetDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.HasStringId;
import org.quamevo.gdx.geometry.WorldPoint2F;

public class RequiringHashMap<K, V> extends HashMap<K, V> implements RequiringMap<K, V> {
	private static final long serialVersionUID = 1L;

	public RequiringHashMap() {
	}

	public RequiringHashMap(final int initialCapacity) {
		super(initialCapacity);
	}

	public RequiringHashMap(Map<K, V> wrap) {
		super(wrap);
	}

	public static <K> @NonNull RequiringHashMap<K, K> newInstance(final K[] data) {
		// An odd length, such as three elements, leaves a key without a value and is rejected
		// before anything is inserted.
		if ((data.length % 2) != 0) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Non-even number of parameters %d in %s", data.length, data));
		}
		RequiringHashMap<K, K> result = new RequiringHashMap<>(data.length / 2);
		for (int i = 0; i < data.length; i += 2) {
			result.putUnique(data[i], data[i + 1]);
		}
		return result;
	}

	public static <K> @NonNull RequiringHashMap<K, K> of(final K... data) {
		return newInstance(data);
	}
	public static @NonNull RequiringHashMap<@NonNull String, Object> ofStringObjects(Object... data) {
		RequiringHashMap<@NonNull String, Object> result = new RequiringHashMap<>(data.length / 2);
		for (int i = 0; i < data.length; i += 2) {
			// Even positions are cast to String, so a non-String key throws ClassCastException and
			// a null key fails with its index in the message; an odd count ends in
			// ArrayIndexOutOfBoundsException at the last data[i + 1] read.
			String key = NullUtils.requireNonNull("index %s was null", (String)data[i], i);
			Object value = data[i + 1];
			result.putUnique(key, value);
		}
		return result;
	}

	public static <K, V> @NonNull RequiringHashMap<K, V> of(K key1,
															V value1) {
		// These fixed-arity overloads insert pairs in argument order through putUnique, so a
		// repeated key meets putUnique's rule on its second insertion.
		RequiringHashMap<K, V> result = new RequiringHashMap<>(1);
		result.putUnique(key1, value1);
		return result;
	}
	public static <K, V> @NonNull RequiringHashMap<K, V> of(K key1,
															V value1,
															K key2,
															V value2) {
		RequiringHashMap<K, V> result = new RequiringHashMap<>(2);
		result.putUnique(key1, value1);
		result.putUnique(key2, value2);
		return result;
	}
	public static <K, V> @NonNull RequiringHashMap<K, V> of(K key1,
															V value1,
															K key2,
															V value2,
															K key3,
															V value3) {
		RequiringHashMap<K, V> result = new RequiringHashMap<>(3);
		result.putUnique(key1, value1);
		result.putUnique(key2, value2);
		result.putUnique(key3, value3);
		return result;
	}
	public static <K, V> @NonNull RequiringHashMap<K, V> of(K key1,
															V value1,
															K key2,
															V value2,
															K key3,
															V value3,
															K key4,
															V value4) {
		RequiringHashMap<K, V> result = new RequiringHashMap<>(4);
		result.putUnique(key1, value1);
		result.putUnique(key2, value2);
		result.putUnique(key3, value3);
		result.putUnique(key4, value4);
		return result;
	}
	public static <K, V> @NonNull RequiringHashMap<K, V> of(K key1,
															V value1,
															K key2,
															V value2,
															K key3,
															V value3,
															K key4,
															V value4,
															K key5,
															V value5) {
		RequiringHashMap<K, V> result = new RequiringHashMap<>(5);
		result.putUnique(key1, value1);
		result.putUnique(key2, value2);
		result.putUnique(key3, value3);
		result.putUnique(key4, value4);
		result.putUnique(key5, value5);
		return result;
	}

	public static <K, V> @NonNull RequiringHashMap<K, V> emptyMap() {
		return new RequiringHashMap<>();
	}

	@Override
	public void putAllUnique(Map<K, V> source) {
		for (K key : source.keySet()) {
			this.putUnique(key, source.get(key));
		}
	}

	public LinkedHashMap<Object, Object> getLinkedHashMap(K key, LinkedHashMap<Object, Object> def) {
		if (this.containsKey(key)) {
			return this.requireLinkedHashMap(key);
		} else {
			return def;
		}
	}

	@SuppressWarnings("unchecked")
	public LinkedHashMap<Object, Object> requireLinkedHashMap(K key) {
		// The cast is checked against LinkedHashMap at runtime, so a present value of another type
		// throws ClassCastException here.
		return (LinkedHashMap<Object, Object>) require(key);
	}

	@Override
	public float getFloatOrDefault(K key, Float def) {
		if (this.containsKey(key)) {
			return requireFloat(key);
		}
		// def is a boxed Float, so a null default throws NullPointerException on unboxing when the
		// key is absent.
		return def;
	}

	@Override
	public float requireFloat(K key) {
		V result = require(key);
		// A key mapped to null reaches this check and throws, even when called through
		// getFloatOrDefault, because containsKey is true for it.
		if (result == null) {throw new NullPointerException(SafeStringFormatter.stringFormat("value for %s was null: %s", key, result));}
		if (result instanceof Float) {
			return (Float) result;
		}
		// A Double or String value takes this path; Float.valueOf parses the text returned by
		// possiblyExecuteScript and throws NumberFormatException if it is not numeric.
		return Float.valueOf(RequiringProperties.possiblyExecuteScript(result.toString()));
	}


	public int getIntOrDefault(K key, Integer def) {
		if (this.containsKey(key)) {
			return requireInt(key);
		}
		return def;
	}

	public int requireInt(K key) {
		V result = require(key);
		if (result == null) {throw new NullPointerException(SafeStringFormatter.stringFormat("value for %s was null: %s", key, result));}
		if (result instanceof Integer) {
			return (Integer) result;
		}
		// Only an Integer is returned directly; a Long or Double also goes through text, and
		// Integer.valueOf rejects decimals, so a result of "3.0" throws NumberFormatException.
		return Integer.valueOf(RequiringProperties.possiblyExecuteScript(result.toString()));
	}

	public long requireLong(K key) {
		V result = require(key);
		if (result == null) {throw new NullPointerException(SafeStringFormatter.stringFormat("value for %s was null: %s", key, result));}
		if (result instanceof Long) {
			return (Long) result;
		}
		return Long.valueOf(RequiringProperties.possiblyExecuteScript(result.toString()));
	}

	public long getLongOrDefault(K key, final long def) {
		if (this.containsKey(key)) {
			return requireLong(key);
		}
		return def;
	}

	@Override
	public @NonNull String requireString(final K key) {
		// Any non-null value is accepted and turned into its toString form; a null value fails in
		// requireNonNull.
		return NullUtils.expectNonNull(NullUtils.requireNonNull(require(key)).toString());
	}

	public OffsetDateTime getOffsetDateTimeOrDefault(K key, OffsetDateTime def) {
		if (this.containsKey(key)) {
			return requireOffsetDateTime(key);
		}
		return def;
	}

	public @NonNull OffsetDateTime requireOffsetDateTime(K key) {
		// OffsetDateTime.parse expects ISO-8601 text with an offset and throws
		// DateTimeParseException otherwise.
		return NullUtils.expectNonNull(OffsetDateTime.parse(requireString(key)));
	}
	public @NonNull WorldPoint2F getWorldPoint2FOrDefault(K id, @NonNull WorldPoint2F def) {
		if (this.containsKey(id)) {
			return requireWorldPoint2F(id);
		}
		return def;
	}

	@NonNull
	public WorldPoint2F requireWorldPoint2F(K id) {
		return WorldPoint2F.parse(requireString(id));
	}
	
	public @NonNull RequiringList<@NonNull String> keyIds() {
		RequiringList<@NonNull String> result = new RequiringArrayList<>();
		for (K k : this.keySet()) {
			// A null key is reported as a ClassCastException, the same exception used for keys
			// without an id.
			if (k == null) {
				throw new ClassCastException(SafeStringFormatter.stringFormat("key %s was null", k));
			} else if (k instanceof HasStringId) {
				result.add(((HasStringId)k).getId());
			} else {
				throw new ClassCastException(SafeStringFormatter.stringFormat("%s could not be cast to something with an ID: %s", k.getClass(), k));
			}
		}
		return result;
	}

	public V getOrDefaultMany(V def, K... keys) {
		for (K key : keys) {
			// Keys are tried in argument order and the first present one wins; for example, with
			// only "b" present, keys ("a", "b") return the value at "b".
			if (this.containsKey(key)) {
				return require(key);
			}
		}
		return def;
	}
	
	public RequiringHashMap<K, V> keepOnly(Collection<K> keys) {
		// Builds a new map and leaves this one unchanged; keys that are not present here are
		// ignored.
		RequiringHashMap<K, V> result = new RequiringHashMap<>(this.size());
		for (K key : this.keySet()) {
			if (keys.contains(key)) {
				result.putUnique(key, require(key));
			}
		}
		return result;
	}
	
	@SuppressWarnings("null")
	@Override
	public V getOrDefault(Object key, V defaultValue) {
		// Behaves like HashMap.getOrDefault: a key mapped to null returns null, not the default.
		return super.getOrDefault(key, defaultValue);
	}
}
