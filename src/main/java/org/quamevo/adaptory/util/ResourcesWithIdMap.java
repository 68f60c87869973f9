/*
 * Maps each value by its own string id and also exposes the values as a list: get(index) sorts the
 * ids and picks the index-th one, while iteration walks the map's values. add and addUnique derive
 * the key from the value; direct key-based writes are marked deprecated but still delegate
 * unchanged to the parent map.
 */
package org.quamevo.adaptory.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.game.HasStringId;

public class ResourcesWithIdMap<V extends HasStringId> extends RequiringHashMap<@NonNull String, V>
    implements SimpleListMethods<V> {

  private static final long serialVersionUID = 1L;

  public ResourcesWithIdMap() {
  }

  public ResourcesWithIdMap(int initialSize) {
    super(initialSize);
  }

  public ResourcesWithIdMap(Map<@NonNull String, V> wrap) {
    super(wrap);
  }

  /**
   * Replaces any value already stored under the same id; a null id throws.
   */
  public void add(@NonNull V value) {
    @NonNull
    String id = NullUtils.requireNonNull(value.getId());
    this.put(id, value);
  }

  /**
   * Goes through putUnique instead of put, so the parent map's duplicate-key handling applies.
   */
  public void addUnique(@NonNull V value) {
    @NonNull
    String id = NullUtils.requireNonNull(value.getId());
    this.putUnique(id, value);
  }

  /**
   * Returns a fresh copy of the keys in String natural order, so indexes stay stable as long as
   * the key set is unchanged.
   */
  public RequiringList<@NonNull String> getAllIds() {
    RequiringList<@NonNull String> result = new RequiringArrayList<>();
    for (String id : this.keySet()) {
      result.add(id);
    }
    Collections.sort(result);
    return result;
  }

  /**
   * Rebuilds and sorts the id list on every call. With ids c, a, b, get(1) sorts them to a, b, c
   * and returns the value for b.
   */
  @Override
  public V get(int index) {
    return require(getAllIds().get(index));
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public V requireOrInit(@NonNull String key, V defaultValue) {
    return super.requireOrInit(key, defaultValue);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public void putUnique(@NonNull String key, V value) {
    super.putUnique(key, value);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public void putUnique(String message, @NonNull String key, V value) {
    super.putUnique(message, key, value);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public void putAllUnique(Map<@NonNull String, V> source) {
    super.putAllUnique(source);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public V put(@NonNull String key, V value) {
    return super.put(key, value);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public void putAll(Map<? extends @NonNull String, ? extends V> m) {
    super.putAll(m);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public V putIfAbsent(@NonNull String key, V value) {
    return super.putIfAbsent(key, value);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public boolean replace(@NonNull String key, V oldValue, V newValue) {
    return super.replace(key, oldValue, newValue);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public V replace(@NonNull String key, V value) {
    return super.replace(key, value);
  }

  @SuppressWarnings("unused")
  @Override
  @Deprecated
  public V merge(@NonNull String key, V value, BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
    return super.merge(key, value, remappingFunction);
  }

  @Override
  @Deprecated
  public void replaceAll(BiFunction<? super @NonNull String, ? super V, ? extends V> function) {
    super.replaceAll(function);
  }

  /**
   * Iterates the map's values() directly instead of the sorted ids used by get(index).
   */
  @Override
  public Iterator<V> iterator() {
    return this.values().iterator();
  }
}
