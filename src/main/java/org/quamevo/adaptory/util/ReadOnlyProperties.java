/*
 * Provides a RequiringProperties whose contents are fixed at construction, either copied from
 * another properties object or taken from an optional file handle plus a copy of an initial map.
 * The of factories build that map from one to three key/value pairs with no file. Every mutator
 * overridden here (put, both remove forms and clear) throws UnsupportedOperationException instead
 * of changing state.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.files.FileHandle;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class ReadOnlyProperties extends RequiringProperties {
	private static final long serialVersionUID = 1L;

	public ReadOnlyProperties(RequiringProperties original) {
		super(original);
	}

	public ReadOnlyProperties(@Nullable FileHandle file, RequiringMap<String, Object> initial) {
		super(file, initial.copyMap());
	}

	/**-
	 * Maximum of three params.
	 */
	public static ReadOnlyProperties of(final String key, final Object value) {
		// There is no backing file; the typed local only supplies null for the FileHandle
		// parameter.
		FileHandle handle = null;
		return new ReadOnlyProperties(handle, RequiringHashMap.of(key, value));
	}
	public static ReadOnlyProperties of(final String key, final Object value, final String key2, final Object value2) {
		FileHandle handle = null;
		return new ReadOnlyProperties(handle, RequiringHashMap.of(key, value, key2, value2));
	}
	public static ReadOnlyProperties of(final String key, final Object value, final String key2, final Object value2, final String key3, final Object value3) {
		FileHandle handle = null;
		return new ReadOnlyProperties(handle, RequiringHashMap.of(key, value, key2, value2, key3, value3));
	}

	@Override
	@Deprecated
	public ReadOnlyProperties toReadOnly() {
		// The object is already read-only, so this same instance is returned instead of a new
		// wrapper.
		return this;
	}

	@Override
	public synchronized Object put(final String key, @Nullable final Object value) {
		// The message formats this with %s, so it includes the object's toString output.
		throw new UnsupportedOperationException(SafeStringFormatter.sf("Cannot modify a read-only properties %s", this));
	}

	@Override
	public synchronized Object remove(@Nullable Object key) {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("Cannot modify a read-only properties %s", this));
	}

	@Override
	public synchronized boolean remove(@Nullable final Object key, @Nullable final Object value) {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("Cannot modify a read-only properties %s", this));
	}

	@Override
	public synchronized void clear() {
		throw new UnsupportedOperationException(SafeStringFormatter.sf("Cannot modify a read-only properties %s", this));
	}
}
