/*
 * Wraps a PoStringMap built from another one and blocks changes by overriding the Map and
 * PoStringMap mutators so that each throws IllegalStateException with IMMUTABLE_MESSAGE. Reads
 * behave as they do in PoStringMap.
 */
package org.quamevo.gdx.i18n;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;

import javax.annotation.concurrent.Immutable;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Read-only variant of PoStringMap; every overridden mutating method throws.
 */
@Immutable
public class ImmutablePoStringMap extends PoStringMap {

	private static final long serialVersionUID = 1L;

	/**
	 * Makes a read-only copy of the provided {@link PoStringMap}.
	 */
	public ImmutablePoStringMap(PoStringMap child) {
		super(child);
	}

	/*
	 * Mutating methods that are not overridden here still modify the map.
	 */

	public static final String IMMUTABLE_MESSAGE = "cannot modify an immutable PoStringMap";
	
    @Override
	public void removeAll(Collection<@NonNull String> keysToRemove) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * Throws whether or not the key is already present.
	 */
	@Override
	public void putUnique(@NonNull String key, @NonNull String value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public void putUnique(String message, @NonNull String key, @NonNull String value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public void putAllUnique(Map<@NonNull String, @NonNull String> source) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * Declared to return a String but never returns. It throws whether or not the key exists, so
	 * put cannot be used to probe the map.
	 */
	@Override
	public @NonNull String put(@NonNull String key, @NonNull String value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public void putAll(Map<? extends @NonNull String, ? extends @NonNull String> m) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * Throws even when the key is absent, where a plain HashMap would simply return null.
	 */
	@Override
	public @NonNull String remove(Object key) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public void clear() {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public @NonNull String putIfAbsent(@NonNull String key, @NonNull String value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * The conditional forms throw before comparing anything, so a call that would change nothing
	 * still fails.
	 */
	@Override
	public boolean remove(Object key, Object value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public boolean replace(@NonNull String key, @NonNull String oldValue,
			@NonNull String newValue) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	@Override
	public @NonNull String replace(@NonNull String key, @NonNull String value) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * Throws before the remapping function is invoked, so that function is never called.
	 */
	@Override
	public @NonNull String merge(@NonNull String key, @NonNull String value,
			BiFunction<? super @NonNull String, ? super @NonNull String, ? extends @NonNull String> remappingFunction) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

	/**
	 * Throws without calling the function, even on an empty map.
	 */
	@Override
	public void replaceAll(
			BiFunction<? super @NonNull String, ? super @NonNull String, ? extends @NonNull String> function) {
		throw new IllegalStateException(IMMUTABLE_MESSAGE);
	}

}
