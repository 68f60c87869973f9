/*
 * Read-only form of a WrappedYamlWithId that keeps the source's id: the constructor passes
 * yaml.getId() and the source map to the parent constructor. Each mutating method overridden here
 * throws IllegalStateException with IMMUTABLE_MESSAGE. The keySet, values and entrySet views are
 * returned unmodifiable, so neither direct calls nor views change the contents. Lookups use the
 * inherited map.
 */
package org.quamevo.gdx.yaml;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.jdt.annotation.NonNull;

public class ImmutableYamlWithId extends WrappedYamlWithId {
    private static final long serialVersionUID = 1L;

    public ImmutableYamlWithId(final WrappedYamlWithId yaml) {
        super(yaml.getId(), yaml);
    }
    /**
     * Text of the IllegalStateException raised by every override below that would change the map;
     * it names YamlWithId, which tells it apart from ImmutableYaml's message.
     */
    public static final String IMMUTABLE_MESSAGE = "cannot modify an immutable YamlWithId";
    /**
     * The unique-put and bulk-remove helpers from the parent types are blocked along with the
     * java.util.Map mutators.
     */
    @Override public void removeAll(final Collection<@NonNull String> keysToRemove) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void putUnique(final @NonNull String key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void putUnique(final String message, final @NonNull String key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void putAllUnique(final Map<@NonNull String, Object> source) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object put(final @NonNull String key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void putAll(final Map<? extends @NonNull String, ? extends Object> m) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object remove(final Object key) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void clear() {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object putIfAbsent(final @NonNull String key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public boolean remove(final Object key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public boolean replace(final @NonNull String key, final Object oldValue, final Object newValue) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object replace(final @NonNull String key, final Object value) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    /**
     * Default Map methods like merge and the compute family are overridden as well, so none of
     * them changes an entry.
     */
    @Override public Object merge(final @NonNull String key, final Object value,
            final BiFunction<? super Object, ? super Object, ? extends Object> remappingFunction) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public void replaceAll(
            final BiFunction<? super @NonNull String, ? super Object, ? extends Object> function) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object computeIfAbsent(final @NonNull String key,
            final Function<? super @NonNull String, ? extends Object> mappingFunction) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object computeIfPresent(final @NonNull String key,
            final BiFunction<? super @NonNull String, ? super Object, ? extends Object> remappingFunction) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    @Override public Object compute(final @NonNull String key,
            final BiFunction<? super @NonNull String, ? super Object, ? extends Object> remappingFunction) {
        throw new IllegalStateException(IMMUTABLE_MESSAGE);
    }
    /**
     * View changes fail with UnsupportedOperationException from the Collections wrappers, not with
     * IllegalStateException.
     */
    @Override public Set<@NonNull String> keySet() {
        return Collections.unmodifiableSet(super.keySet());
    }
    @Override public Collection<Object> values() {
        return Collections.unmodifiableCollection(super.values());
    }
    /**
     * Entries are exposed through Collections.unmodifiableMap over a throwaway AbstractMap so that
     * each returned entry's setValue throws; wrapping the set alone would leave setValue working
     * on the live map.
     */
    @Override public Set<Map.Entry<@NonNull String, Object>> entrySet() {
        final Set<Map.Entry<@NonNull String, Object>> entries = super.entrySet();
        return Collections.unmodifiableMap(new AbstractMap<@NonNull String, Object>() {
            @Override public Set<Map.Entry<@NonNull String, Object>> entrySet() {
                return entries;
            }
        }).entrySet();
    }

}
