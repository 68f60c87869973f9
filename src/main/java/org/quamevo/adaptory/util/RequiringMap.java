/*
 * Extends Map with default methods that fail loudly instead of returning null. Lookups go through
 * require, which tells an absent key from a key mapped to null, and every other default method
 * works only through the implementing map's get, containsKey, keySet, values, put and remove, so
 * it holds no state of its own. putUnique refuses to overwrite a key. The typed getters parse each
 * value from its toString form. Other helpers sort, copy, reverse, filter and search, and
 * toJSONString writes the entries as one flat JSON object.
 */
package org.quamevo.adaptory.util;

import com.google.gson.FormattingStyle;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.w3c.dom.Element;

public interface RequiringMap<K, V> extends Map<K, V>, HasCollection<V> {

    public default @Nullable V getOrNull(K key) {
        return this.get(key);
    }

    /**
     * The empty case gets its own "empty" message; any other size but one lists the keys;
     * otherwise the single key is copied into a list and taken back out with only().
     */
    public default K onlyKey() {
        if (this.isEmpty()) {
            throw new IllegalArgumentException("empty");
        }
        if (this.keySet().size() != 1) {
            throw new IllegalArgumentException(SafeStringFormatter
                    .sf("collection does not have only a single item, keys: %s", this.keySet()));
        }
        return new RequiringArrayList<K>(NullUtils.expectNonNull(this.keySet())).only();
    }

    public default @NonNull Set<K> requireKeySet() {
        return NullUtils.expectNonNull(this.keySet());
    }

    /**
     * Goes through require, so a lone key mapped to null gives null rather than an exception.
     */
    public default V onlyValue() {
        return require(onlyKey());
    }

    /**
     * Always throws UnsupportedOperationException; the deprecation makes any caller get a
     * compile-time warning.
     */
    @Deprecated
    public default K firstKey() {
        throw new UnsupportedOperationException("Maps cannot have ordered keys");
    }

    @Deprecated
    public default V firstValue() {
        throw new UnsupportedOperationException("Maps cannot have ordered keys");
    }

    /**
     * Returns whatever the values iterator yields first; on an empty map the iterator's next
     * throws NoSuchElementException.
     */
    public default V anyValue() {
        return this.values().iterator().next();
    }

    /**
     * A present key costs one get; containsKey runs only when get gives null, so a key mapped to
     * null returns null and only an absent key throws.
     */
    public default V require(K key) {
        V v = this.get(key);
        if (v == null) {
            if (!this.containsKey(key)) {
                throwNoSuchKeyException(key);
                // Never reached, because the helper throws on every path; it tells the compiler
                // this branch cannot return.
                throw new IllegalStateException();
            } else {
                return v;
            }
        }
        return v;
    }

    /**
     * Builds and throws NoSuchKeyException on every path. Null and enum keys get the plain
     * message. For other keys, if the public equals(Object) found on the runtime class is declared
     * in some other class, such as Object, the message says only identical references would match;
     * DOM Element keys are printed through DocumentPrinter.
     */
    private void throwNoSuchKeyException(K key) {
        try {
            if (key == null || key instanceof Enum) {
            } else {
                Method keyEquals = key.getClass().getMethod("equals", Object.class);
                if (!keyEquals.getDeclaringClass().equals(key.getClass())) {
                    String keyAsString;
                    if (key instanceof Element) {
                        keyAsString = DocumentPrinter.printOnly((Element) key);
                    } else {
                        keyAsString = String.valueOf(key);
                    }
                    throw new NoSuchKeyException(SafeStringFormatter.sf(
                            "No such key '%s'. Key class '%s' doesn't appear to define #equals, so would never be present in %s, except for direct reference matches",
                            keyAsString, key.getClass(), possiblySortedKeys()));
                }
            }
        } catch (NoSuchMethodException | SecurityException e) {
            // If the reflective lookup itself fails, the report is still a NoSuchKeyException,
            // with that failure as its cause.
            throw new NoSuchKeyException(SafeStringFormatter.sf("No such key '%s' in %s", key, possiblySortedKeys()), e);
        }
        throw new NoSuchKeyException(SafeStringFormatter.sf("No such key '%s' in %s", key, possiblySortedKeys()));
    }

    // e.g. child classes may have custom comparators that may fail
    @NonNullByDefault
    private Collection<?> possiblySortedKeys() {
        try {
            return this.sortedKeys();
        } catch (NullPointerException | ClassCastException e) {
            return this.keySet();
        }
    }

    /**
     * For an absent key, require(key) is expected to throw. An IllegalArgumentException from it is
     * rethrown with the caller's message formatted from args, keeping the original as cause; if
     * the key turns up in between, ConcurrentModificationException is thrown instead.
     */
    public default V require(@NonNull String message, K key, Object... args) {
        if (!this.containsKey(key)) {
            try {
                // ensure exception is thrown if possible
                require(key);
                throw new ConcurrentModificationException(
                        SafeStringFormatter.stringFormat("key %s was not present, but then was", key));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(message, args), e);
            }
        }
        return this.get(key);
    }

    /**
     * Only an absent key receives the default; a key already mapped to null keeps null and returns
     * it.
     */
    public default V requireOrInit(K key, V defaultValue) {
        if (!this.containsKey(key)) {
            this.put(key, defaultValue);
        }
        return require(key);
    }

    /**
     * Escapes CR and LF so the key stays on one line; a key of 65 or more characters is cut with
     * safeSubstring(0, 32) and "..." appended, while one of 64 is kept whole.
     */
    private static String printKey(Object key) {
        String s = (key == null) ? "null" : key.toString().replace("\r", "\\r").replace("\n", "\\n");
        if (s.length() > 64) {
            s = StringUtil.safeSubstring(s, 0, 32) + "...";
        }
        return s;
    }

    /**
     * A HashSet, so keys that print alike collapse into one entry and the order is arbitrary.
     */
    private Set<String> printedKeySet() {
        Set<String> result = new HashSet<>();
        for (K key : this.keySet()) {
            result.add(printKey(key));
        }
        return result;
    }

    /**
     * Rejects any existing key, even one mapped to null; the message shows the escaped key, its
     * current value and all printed keys.
     */
    public default void putUnique(K key, V value) {
        if (this.containsKey(key)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("key %s=%s already exists in %s",
                    printKey(key), this.get(key), printedKeySet()));
        }
        this.put(key, value);
    }

    public default void putUnique(String message, K key, V value) {
        if (this.containsKey(key)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s: key %s=%s already exists in %s: %s",
                    message, printKey(key), this.get(key), printedKeySet(), this.get(key)));
        }
        this.put(key, value);
    }

    /**
     * key1 is inserted before key2 is checked, so a duplicate key2, or key2 equal to key1, throws
     * after key1 is already in the map.
     */
    public default void putEachUnique(K key1, K key2, V value) {
        putUnique(key1, value);
        putUnique(key2, value);
    }

    /**
     * Stops at the first duplicate and leaves the entries put before it in place.
     */
    public default void putAllUnique(Map<K, V> map) {
        for (K key : map.keySet()) {
            putUnique(key, map.get(key));
        }
    }

    // String
    public default @Nullable String getString(K key) {
        // Any value is turned into a String with toString; an absent key and a null value both
        // give null.
        Object value = this.get(key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * def serves both for an absent key and for a key mapped to null.
     */
    public default String getStringOrDefault(K key, String def) {
        Object value = this.get(key);
        if (value != null) {
            return value.toString();
        }
        return def;
    }

    public default @NonNull String requireStringOrDefault(K key, @NonNull String def) {
        Object value = this.get(key);
        if (value != null) {
            return NullUtils.expectNonNull(value.toString());
        }
        return def;
    }

    /**
     * A null from getString, that is an absent key or a null value, goes to
     * NullUtils.requireNonNull with a "no such key" message naming the key.
     */
    public default @NonNull String requireString(K key) {
        return NullUtils.requireNonNull("no such key '%s'", getString(key), key);
    }

    // Boolean
    public default @Nullable Boolean getBoolean(K key) {
        Object value = this.get(key);
        if (value != null) {
            // Boolean.valueOf(String) gives true only for "true" in any case; "yes", "1" or "on"
            // all give false.
            return Boolean.valueOf(value.toString());
        }
        return null;
    }

    public default boolean getBooleanOrDefault(K key, Boolean def) {
        Object value = this.get(key);
        if (value != null) {
            return Boolean.valueOf(value.toString());
        }
        return def;
    }

    public default boolean requireBoolean(K key) {
        return NullUtils.requireNonNull("no such key '%s'", getBoolean(key), key);
    }

    // Integer
    private static @NonNull Integer requireIntegerAllowingDoubles(Object value) {
        Double d = Double.valueOf(value.toString());
        if (d.doubleValue() == Math.round(d.doubleValue())) {
            return d.intValue();
        }
        return NullUtils.expectNonNull(Integer.valueOf(value.toString()));
    }

    public default @Nullable Integer getInteger(K key) {
        Object value = this.get(key);
        if (value != null) {
            return requireIntegerAllowingDoubles(value);
        }
        return null;
    }

    public default int getIntegerOrDefault(K key, Integer def) {
        Object value = this.get(key);
        if (value != null) {
            return requireIntegerAllowingDoubles(value);
        }
        return def;
    }

    public default int requireInteger(K key) {
        return NullUtils.requireNonNull("no such key '%s'", getInteger(key), key);
    }

    // Float
    public default @Nullable Float getFloat(K key) {
        Object value = this.get(key);
        if (value != null) {
            // Text that is not numeric throws NumberFormatException from Float.valueOf.
            return Float.valueOf(value.toString());
        }
        return null;
    }

    public default float getFloatOrDefault(K key, Float def) {
        Object value = this.get(key);
        if (value != null) {
            return Float.valueOf(value.toString());
        }
        return def;
    }

    public default float requireFloat(K key) {
        return NullUtils.requireNonNull("no such key '%s'", getFloat(key), key);
    }

    // Double
    public default @Nullable Double getDouble(K key) {
        Object value = this.get(key);
        if (value != null) {
            return Double.valueOf(value.toString());
        }
        return null;
    }

    public default double getDoubleOrDefault(K key, Double def) {
        Object value = this.get(key);
        if (value != null) {
            return Double.valueOf(value.toString());
        }
        return def;
    }

    /**
     * Overload for a primitive default, which is returned without unboxing.
     */
    public default double getDoubleOrDefault(K key, double def) {
        Object value = this.get(key);
        if (value != null) {
            return Double.valueOf(value.toString());
        }
        return def;
    }

    public default double requireDouble(K key) {
        return NullUtils.requireNonNull("no such key '%s'", getDouble(key), key);
    }

    /**
     * The caller chooses T, and each key is cast to it unchecked. A null key throws
     * NullPointerException and a key that is not Comparable throws ClassCastException;
     * Collections.sort can still throw ClassCastException when the keys are Comparable but of
     * types that cannot be compared.
     */
    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    public default <@NonNull T extends Comparable<? super T>> @NonNull RequiringList<T> sortedKeys() {
        RequiringList<T> result = new RequiringArrayList<>(this.size());
        for (K k : this.keySet()) {
            if (k == null) {
                throw new NullPointerException(SafeStringFormatter.sf("cannot sort null keys"));
            } else if (k instanceof Comparable) {
                result.add((T) (Comparable) k);
            } else {
                throw new ClassCastException(SafeStringFormatter.sf("cannot cast '%s' to comparable: %s", k.getClass(), k));
            }
        }
        Collections.sort(result);

        return result;
    }

    public default @NonNull ImmutableRequiringHashMap<K, V> toImmutableRequiringHashMap() {
        return new ImmutableRequiringHashMap<K, V>(this);
    }

    /**
     * Values become keys through putUnique, so two keys sharing a value, such as {a=1, b=1}, throw
     * IllegalArgumentException partway through the build.
     */
    public default @NonNull RequiringHashMap<V, K> createReverseMap() {
        RequiringHashMap<V, K> result = new RequiringHashMap<>();
        for (K key : this.keySet()) {
            V value = require(key);
            result.putUnique(value, key);
        }
        return result;
    }

    public default @NonNull RequiringHashMap<K, V> copyMap() {
        return new RequiringHashMap<K, V>(this);
    }

    @NonNullByDefault
    public default Set<K> copyKeys() {
        return new HashSet<K>(this.keySet());
    }

    @NonNullByDefault
    public default RequiringList<V> copyValues() {
        return new RequiringArrayList<V>(this.values());
    }

    /**
     * Each comparison fetches both values through require; null values reach comp as they are.
     */
    public default @NonNull RequiringList<K> sortKeysByValues(@NonNull Comparator<V> comp) {
        RequiringList<K> keys = new RequiringArrayList<K>(this.keySet());
        keys.sort(new Comparator<K>() {
            @Override
            public int compare(K o1, K o2) {
                return comp.compare(require(o1), require(o2));
            }
        });
        return keys;
    }

    public default @NonNull RequiringList<K> sortKeysBy(@NonNull Comparator<? super K> comp) {
        RequiringList<K> keys = new RequiringArrayList<K>(this.keySet());
        keys.sort(new Comparator<K>() {
            @Override
            public int compare(K o1, K o2) {
                return comp.compare(o1, o2);
            }
        });
        return keys;
    }

    /**
     * Follows sortedKeys' natural key order, so it fails for the same null or non-Comparable keys.
     */
    public default @NonNull RequiringList<V> sortValuesByKey() {
        RequiringList<?> sortedKeys = this.sortedKeys();
        RequiringList<V> values = new RequiringArrayList<>(sortedKeys.size());
        for (Object k : sortedKeys) {
            @SuppressWarnings("unchecked")
            K key = (K) k;
            values.add(require(key));
        }
        return values;
    }

    /**
     * Exposes the live values view as this map's HasCollection contents.
     */
    @Override
    public default java.util.@NonNull Collection<V> getCollection() {
        return NullUtils.expectNonNull(this.values());
    }

    /**
     * Map's default returns defaultValue only when the key is absent; a key mapped to null yields
     * null.
     */
    @Override
    public default V getOrDefault(Object key, V defaultValue) {
        return Map.super.getOrDefault(key, defaultValue);
    }

    /**
     * Filters a copy of the keys, so the map itself is not touched.
     */
    public default @NonNull RequiringList<K> filterKeys(@NonNull Predicate<K> predicate) {
        return new RequiringArrayList<K>(this.keySet()).filter(predicate).copy();
    }

    public default @NonNull RequiringList<V> filterValues(@NonNull Predicate<V> predicate) {
        return new RequiringArrayList<V>(this.values()).filter(predicate).copy();
    }

    /**
     * The scan follows keySet iteration order; a null value matches a key mapped to null.
     */
    public default @Nullable K getFirstKeyFor(V value) {
        for (K key : this.keySet()) {
            if (Objects.equals(this.get(key), value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The predicate is tested only for keys whose value already equals the given one.
     */
    public default @Nullable K getFirstKeyFor(V value, BiPredicate<K, V> predicate) {
        for (K key : this.keySet()) {
            if (Objects.equals(this.get(key), value) && predicate.test(key, value)) {
                return key;
            }
        }
        return null;
    }

    public default K requireFirstKeyFor(V value) {
        for (K key : this.keySet()) {
            if (Objects.equals(this.get(key), value)) {
                return key;
            }
        }
        // Not finding the value is reported as IndexOutOfBoundsException.
        throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find value '%s' in %s", value, this.keySet()));
    }

    public default Set<K> getAllKeysFor(V value) {
        Set<K> result = new HashSet<>();
        for (K key : this.keySet()) {
            if (Objects.equals(this.get(key), value)) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * One remove per key; keys that are not present are ignored.
     */
    public default void removeAll(Collection<K> keysToRemove) {
        for (K k : keysToRemove) {
            this.remove(k);
        }
    }

    /**
     * Holds one key and its value for mapKeysAndValuesToList. equals demands exactly the same
     * runtime class, so a subclass instance never equals a plain MapPair.
     */
    public static class MapPair<K1, V1> {

        private final K1 key;
        private final V1 value;

        public MapPair(K1 key, V1 value) {
            this.key = key;
            this.value = value;
        }

        public K1 getKey() {
            return key;
        }

        public V1 getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            @SuppressWarnings("rawtypes")
            MapPair other = (MapPair) obj;
            return Objects.equals(key, other.key) && Objects.equals(value, other.value);
        }

    }

    /**
     * Each value is fetched with require and wrapped in a fresh MapPair, in keySet order.
     */
    public default <R> @NonNull RequiringList<R> mapKeysAndValuesToList(@NonNull Function<RequiringMap.@NonNull MapPair<K, V>, R> function) {
        RequiringList<R> result = new RequiringArrayList<>(this.size());
        for (K key : this.keySet()) {
            V value = require(key);
            result.add(function.apply(new MapPair<>(key, value)));
        }
        return result;
    }

    /**
     * Each name is the key's Objects.toString, so a null key becomes "null". Long takes
     * JsonWriter's long overload, other Numbers, Strings and Booleans their own overloads, and any
     * other value, nested maps included, is written as its toString string.
     */
    @NonNullByDefault
    public default String toJSONString() throws IOException {
        try (StringWriter sw = new StringWriter();
             JsonWriter w = new JsonWriter(sw);) {
            w.setFormattingStyle(FormattingStyle.PRETTY);
            w.beginObject();
            List<K> keys = new ArrayList<>();
            for (K key : this.keySet()) {
                keys.add(key);
            }

            for (K key : keys) {
                w.name(Objects.toString(key));

                Object value = this.get(key);
                if (value == null) {
                    w.nullValue();
                } else if (value instanceof Long l) {
                    w.value(l);
                } else if (value instanceof Number n) {
                    w.value(n);
                } else if (value instanceof String s) {
                    w.value(s);
                } else if (value instanceof Boolean b) {
                    w.value(b);
                } else {
                    w.value(value.toString());
                }
            }

            w.endObject();
            // The result is read before the resources close; endObject has already completed the
            // document.
            return sw.toString();
        }
    }

}
