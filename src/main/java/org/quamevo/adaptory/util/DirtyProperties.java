/*
 * Properties store that tracks whether it changed since it was last marked clean, and that rejects
 * keys containing a hyphen. Each mutating override checks its key first when it takes one, then
 * sets the dirty flag. put and putIfAbsent set the flag only when the given value differs from the
 * current one. remove(key) sets it only for a present key; clear, replaceAll, remove(key, value),
 * replace and merge set it on every call. toReadOnlyAndClean resets the flag before returning the
 * read-only form.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.Properties;
import java.util.function.BiFunction;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault
public class DirtyProperties extends RequiringProperties {
    private static final long serialVersionUID = 1L;

    /**
     * Field initializers run after the superclass constructor, so the flag is false when
     * construction finishes even if loading went through put.
     */
    private boolean dirty = false;

    private void assertKeyIsValid(String key) {
        // this prevents "foo-0" etc
        if (key.contains("-")) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("'%s' is not a valid key", key));
        }
    }

    private void assertMyKeysAreValid() {
        for (String key : keySet()) {
            assertKeyIsValid(key);
        }
    }

    public DirtyProperties() {
        super();
    }

    public DirtyProperties(Properties initial) {
        super(initial);
        // Keys copied in by the superclass are checked afterwards, so one invalid key makes
        // construction throw IllegalArgumentException.
        assertMyKeysAreValid();
    }

    public DirtyProperties(FileHandle internal) throws IOException {
        super(internal);
        assertMyKeysAreValid();
    }

    public void markClean() {
        this.dirty = false;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public ReadOnlyProperties toReadOnlyAndClean() {
        markClean();
        return toReadOnly();
    }

    @Override
    public Object put(String key, Object value) {

        assertKeyIsValid(key);

        // Putting "a"->1 when "a" already maps to an equal value leaves the flag unchanged.
        if (!containsKey(key) || !value.equals(get(key))) {
            markDirty();
        }
        return super.put(key, value);
    }

    /**
     * A null value means removal, so an absent value deletes the key instead of being stored.
     */
    public Object putOrRemove(String key, @Nullable Object value) {
        if (value == null) {
            return remove(key);
        } else {
            return put(key, value);
        }
    }

    /**
     * Returned by remove(key) when the key is absent, so callers compare against it by identity
     * instead of testing for null.
     */
    public static final Object NOT_FOUND = new Object();

    @Override
    public Object remove(@Nullable Object key) {
        if (containsKey(key)) {
            Object prev = super.remove(key);
            markDirty();
            return prev;
        }
        return NOT_FOUND;
    }

    @Override
    public void clear() {
        markDirty();
        super.clear();
    }

    @Override
    public void replaceAll(@Nullable BiFunction<? super String, ? super Object, ? extends Object> function) {
        markDirty();
        super.replaceAll(function);
        assertMyKeysAreValid();
    }

    @Override
    @NonNull
    public Object putIfAbsent(String key, Object value) {
        assertKeyIsValid(key);

        if (!value.equals(get(key))) {
            markDirty();
        }
        return super.putIfAbsent(key, value);
    }

    @Override
    public boolean remove(@Nullable Object key, @Nullable Object value) {
        // The flag is set before the removal runs, so a call whose pair does not match still marks
        // the store dirty.
        markDirty();
        return super.remove(key, value);
    }

    @Override
    public boolean replace(String key, Object oldValue, Object newValue) {
        assertKeyIsValid(key);
        markDirty();
        return super.replace(key, oldValue, newValue);
    }

    @Override
    @NonNull
    public Object replace(String key, Object value) {
        assertKeyIsValid(key);
        markDirty();
        return super.replace(key, value);
    }

    @Override
    @NonNull
    public Object merge(String key, Object value, @Nullable BiFunction<? super Object, ? super Object, ? extends Object> remappingFunction) {
        assertKeyIsValid(key);
        markDirty();
        return super.merge(key, value, remappingFunction);
    }
}
