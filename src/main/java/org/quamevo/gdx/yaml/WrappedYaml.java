/*
 * String-keyed map that holds parsed YAML, built from a Reader, a String or an existing map, with
 * typed accessors that turn nested values into WrappedYaml objects or lists. Parsing goes through
 * createNewYamlLoader, which builds a fresh SnakeYAML instance per call that rejects duplicate
 * keys and allows more aliases. The require methods convert or throw, the get methods return null
 * for an absent key, and the OrDefault methods fall back to a caller's value. Nested maps, which
 * SnakeYAML delivers as LinkedHashMap, are rewrapped in a new WrappedYaml on each access.
 */
package org.quamevo.gdx.yaml;

import java.io.InputStream;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.resolver.Resolver;

public class WrappedYaml extends RequiringHashMap<@NonNull String, Object> {
    private static final long serialVersionUID = 1L;

    public WrappedYaml() {
        super();
    }
    @SuppressWarnings("null")
    @NonNullByDefault
    public static Yaml createNewYamlLoader() {
        return new Yaml(createDefaultConstructor(),
                createDefaultRepresenter(),
                createDefaultDumperOptions(),
                createDefaultLoaderOptions(),
                createDefaultResolver());
    }

    private static Constructor createDefaultConstructor() {
        return new Constructor();
    }

    private static Representer createDefaultRepresenter() {
        return new Representer();
    }

    private static DumperOptions createDefaultDumperOptions() {
        return new DefaultYamlDumperOptions();
    }

    private static LoaderOptions createDefaultLoaderOptions() {
        final LoaderOptions options = new LoaderOptions();
        // A duplicate key in a mapping makes loading fail, instead of the later value replacing
        // the earlier one.
        options.setAllowDuplicateKeys(false);
        // The alias limit starts from the library default and is raised by 50, so documents with
        // more anchors and aliases still load.
        options.setMaxAliasesForCollections(options.getMaxAliasesForCollections() + 50);
        return options;
    }

    private static Resolver createDefaultResolver() {
        return new Resolver();
    }
    @Deprecated
    protected WrappedYaml(final InputStream stream) {
        throw new UnsupportedOperationException("no charset defined");
    }

    @SuppressWarnings("null")
    public WrappedYaml(final Reader stream) {
        // An empty document loads as null and becomes an empty map; a document whose root is not a
        // mapping fails the cast to Map with ClassCastException.
        super(useEmptyMapIfYamlIsNull(createNewYamlLoader().<Map<@NonNull String, Object>>load(stream)));
    }

    @SuppressWarnings("null")
    public WrappedYaml(final String contents) {
        super(useEmptyMapIfYamlIsNull(createNewYamlLoader().<Map<@NonNull String, Object>>load(contents)));
    }

    public WrappedYaml(final @NonNull LinkedHashMap<@NonNull String, Object> contents) {
        super(contents);
    }

    public WrappedYaml(final Map<@NonNull String, Object> contents) {
        super(contents);
    }

    public WrappedYaml(final WrappedYaml contents) {
        super(contents);
    }

    private static @NonNull Map<@NonNull String, Object> useEmptyMapIfYamlIsNull(final @Nullable Map<@NonNull String, Object> value) {
        if (value == null) {
            return new HashMap<>();
        }
        return value;
    }

    public @Nullable WrappedYaml getYaml(final @NonNull String key) {
        // An absent key gives null; a key present with a null value goes on to requireYaml and
        // yields an empty WrappedYaml.
        if (containsKey(key)) {
            return requireYaml(key);
        }
        return null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public @NonNull WrappedYaml requireYaml(final @NonNull String key) {
        // An absent key or a null value gives an empty WrappedYaml rather than an exception. Any
        // other value that is not a map is re-parsed from its toString, so the string "a: 1"
        // becomes a one-entry map, while a scalar like 5 parses to a number and fails with
        // ClassCastException.
        final Object value = get(key);
        if (value == null) {
            return new WrappedYaml(Collections.emptyMap());
        }
        if (value instanceof LinkedHashMap) {
            return new WrappedYaml((LinkedHashMap) value);
        }
        if (value instanceof RequiringMap) {
            return new WrappedYaml((RequiringMap) value);
        }
        return new WrappedYaml(value.toString());
    }

    public @Nullable RequiringList<WrappedYaml> getYamlList(final @NonNull String key) {
        if (containsKey(key)) {
            return requireYamlList(key);
        }
        return null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @NonNullByDefault
    public RequiringList<WrappedYaml> requireYamlList(final String key) {
        final Object value = get(key);
        // A list may contain only maps, each wrapped in its own WrappedYaml; one element of any
        // other type aborts the whole call with ClassCastException.
        if (value instanceof List) {
            final RequiringList<WrappedYaml> result = new RequiringArrayList<>();
            for (final Object v : (List<?>) value) {
                if (v instanceof LinkedHashMap) {
                    result.add(new WrappedYaml((LinkedHashMap) v));
                } else if (v instanceof RequiringMap) {
                    result.add(new WrappedYaml((RequiringMap) v));
                } else {
                    throw new ClassCastException(SafeStringFormatter.sf("don't know how to cast %s into a WrappedYaml: %s",
                            v.getClass(), v));
                }
            }
            return result;
        } else if (value instanceof LinkedHashMap) {
            return RequiringArrayList.of(new WrappedYaml((LinkedHashMap) value));
        } else if (value == null) {
            throw new ClassCastException(SafeStringFormatter.sf("key %s is null in %s", key, keySet()));
        } else {
            throw new ClassCastException(
                    SafeStringFormatter.sf("don't know how to get a list from a %s: %s", value.getClass(), value));
        }
    }

    /**
     * Returns the list at key, or def if the key is absent.
     */
    @NonNullByDefault
    public RequiringList<WrappedYaml> requireYamlList(final String key, final RequiringList<WrappedYaml> def) {
        // A key present with a null value still goes to requireYamlList and throws, unlike
        // getYamlListOrDefault, which returns def in that case.
        if (containsKey(key)) {
            return requireYamlList(key);
        }
        return def;
    }

    public @NonNull WrappedYaml getYamlOrDefault(final @NonNull String key, final @NonNull WrappedYaml def) {
        // Falls back to def both when the key is absent and when it maps to null.
        if (containsKey(key) && get(key) != null) {
            return requireYaml(key);
        } else {
            return def;
        }
    }

    public RequiringList<WrappedYaml> getYamlListOrDefault(final @NonNull String key, final @NonNull RequiringList<WrappedYaml> def) {
        if (containsKey(key) && get(key) != null) {
            return requireYamlList(key);
        } else {
            return def;
        }
    }

    /**
     * Shared ImmutableYaml instance, so any caller that tries to mutate it gets
     * IllegalStateException; emptyYaml returns this same object.
     */
    public static final @NonNull WrappedYaml EMPTY_YAML = new ImmutableYaml(new WrappedYaml());

    public static @NonNull WrappedYaml emptyYaml() {
        return EMPTY_YAML;
    }

    public @NonNull RequiringList<@NonNull String> requireStringList(final @NonNull String key) {
        // Every element is converted with toString, so [1, true, x] gives "1", "true" and "x"; a
        // non-null value that is not a list throws ClassCastException.
        final Object value = get(key);
        if (value instanceof List) {
            final RequiringList<@NonNull String> result = new RequiringArrayList<>();
            for (final Object v : (Iterable<?>) value) {
                final String cast = NullUtils.expectNonNull(NullUtils.requireNonNull(v).toString());
                result.add(cast);
            }
            return result;
        } else {
            throw new ClassCastException(SafeStringFormatter.stringFormat("could not convert %s into list of strings: %s", value.getClass(), value));
        }
    }

    public @NonNull RequiringList<@NonNull String> getStringListOrDefault(final @NonNull String key, final @NonNull RequiringList<@NonNull String> def) {
        if (containsKey(key) && get(key) != null) {
            return requireStringList(key);
        } else {
            return def;
        }
    }

    public @NonNull RequiringList<@NonNull Integer> requireIntegerList(final @NonNull String key) {
        // Elements are parsed from their toString with Integer.valueOf, so both 3 and "3" give 3,
        // while "3.0" or a value beyond the int range throws NumberFormatException.
        final Object value = get(key);
        if (value instanceof List) {
            final RequiringList<@NonNull Integer> result = new RequiringArrayList<>();
            for (final Object v : (List<?>) value) {
                final Integer cast = NullUtils.expectNonNull(Integer.valueOf(NullUtils.requireNonNull(v).toString()));
                result.add(cast);
            }
            return result;
        } else {
            throw new ClassCastException(SafeStringFormatter.stringFormat("could not convert %s into list of strings: %s", value.getClass(), value));
        }
    }

    public static @NonNull WrappedYaml of(final @NonNull String key1, final Object value1) {
        // Entries are added with putUnique, in argument order, into a new mutable WrappedYaml.
        final WrappedYaml result = new WrappedYaml();
        result.putUnique(key1, value1);
        return result;
    }

    public static @NonNull WrappedYaml of(final @NonNull String key1, final Object value1, final @NonNull String key2, final Object value2) {
        final WrappedYaml result = new WrappedYaml();
        result.putUnique(key1, value1);
        result.putUnique(key2, value2);
        return result;
    }

}
