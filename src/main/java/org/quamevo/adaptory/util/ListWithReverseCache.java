/*
 * Keeps an ArrayList of id-bearing elements alongside two derived maps, one from element to index
 * and one from id to element, so both lookups avoid a linear scan. Every overridden mutator runs
 * the ArrayList method first and then rebuildReverseCache. That method clears both maps and
 * refills them from the current contents, so each change costs a full pass. The rebuild also
 * enforces unique ids by requiring both maps to end up the same size.
 */
package org.quamevo.adaptory.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasAscendingOrder;
import org.quamevo.adaptory.game.HasStringId;

@NonNullByDefault
public class ListWithReverseCache<T extends HasStringId> extends ArrayList<T>implements RequiringList<T> {

  private static final long serialVersionUID = 1L;
  /**
   * Element to position, keyed by the element's own equals and hashCode.
   */
  private final RequiringHashMap<@NonNull T, Integer> reverse;
  /**
   * Maps each getId value to its element; backs the id lookups and the duplicate check in add.
   */
  private final RequiringHashMap<String, @NonNull T> idLookup;

  public ListWithReverseCache(List<T> collection) {
    super(collection);
    this.reverse = new RequiringHashMap<>();
    this.idLookup = new RequiringHashMap<>();
    rebuildReverseCache();
  }

  public ListWithReverseCache() {
    this.reverse = new RequiringHashMap<>();
    this.idLookup = new RequiringHashMap<>();
    rebuildReverseCache();
  }

  /**
   * Forces a rebuild of the reverse cache.
   */
  public void rebuildReverseCache() {
    reverse.clear();
    idLookup.clear();
    for (int i = 0; i < size(); i++) {
      @Nullable T item = get(i);
      // Later puts overwrite earlier ones, so an element stored twice maps to its last index.
      reverse.put(item, i);
      idLookup.put(item.getId(), item);
    }

    // Two distinct elements that share an id give reverse two entries but idLookup one, for
    // example sizes 2 and 1. The list change that triggered the rebuild has already been applied
    // when this throws.
    if (reverse.size() != idLookup.size()) {
      throw new IllegalStateException(
          SafeStringFormatter.sf("Expected lookups to be the same size: '%s', '%s'", reverse, idLookup));
    }
  }

  public int requireIndex(T element) {
    return reverse.require(element);
  }

  public @Nullable T getForId(String id) {
    return idLookup.get(id);
  }
  
  public T requireForId(String id) {
    return idLookup.require(id);
  }
  
  public T requireForId(String message, String id, @Nullable Object... args) {
    return idLookup.require(message, id, args);
  }
  
  public boolean containsId(String id) {
    return idLookup.containsKey(id);
  }

  /**
   * Chains both caches, from id to element and from element to index, so id "b" in [a,b,c] gives
   * 1. An unknown id throws an exception that lists every loaded id.
   */
  public int getIndexForId(String id) {
    @Nullable
    T item = getForId(id);
    if (item != null) {
      return requireIndex(item);
    } else {
      throw new IllegalArgumentException(
          "Could not find id '" + id + "' in the loaded set: " + idLookup.keySet());
    }
  }

  @Override
  public T set(int index, T element) {
    T result = super.set(index, element);
    rebuildReverseCache();
    return result;
  }

  @Override
  public boolean add(T e) {
    // Both checks run before the list changes, so a rejected null or duplicate leaves the list and
    // caches as they were. The other insertion methods only meet the size check in the rebuild.
    if (e == null) {
      throw new IllegalArgumentException("cannot add null");
    }
    if (containsId(e.getId())) {
      throw new IllegalArgumentException(
          SafeStringFormatter.sf("duplicate key '%s' is already present in %s: %s", e.getId(), this, e));
    }
    boolean result = super.add(e);
    rebuildReverseCache();
    return result;
  }

  @Override
  public void add(int index, T element) {
    super.add(index, element);
    rebuildReverseCache();
  }

  @Override
  public T remove(int index) {
    T result = super.remove(index);
    rebuildReverseCache();
    return result;
  }

  @Override
  public boolean remove(@Nullable Object o) {
    boolean result = super.remove(o);
    rebuildReverseCache();
    return result;
  }

  @Override
  public void clear() {
    super.clear();
    rebuildReverseCache();
  }

  @Override
  public boolean addAll(@Nullable Collection<? extends T> c) {
    boolean result = super.addAll(c);
    rebuildReverseCache();
    return result;
  }

  @Override
  public boolean addAll(int index, @Nullable Collection<? extends T> c) {
    boolean result = super.addAll(index, c);
    rebuildReverseCache();
    return result;
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    super.removeRange(fromIndex, toIndex);
    rebuildReverseCache();
  }

  @Override
  public boolean removeAll(@Nullable Collection<?> c) {
    boolean result = super.removeAll(c);
    rebuildReverseCache();
    return result;
  }

  @Override
  public boolean retainAll(@Nullable Collection<?> c) {
    boolean result = super.retainAll(c);
    rebuildReverseCache();
    return result;
  }

  @Override
  public boolean removeIf(@Nullable Predicate<? super T> filter) {
    boolean result = super.removeIf(filter);
    rebuildReverseCache();
    return result;
  }

  @Override
  public void replaceAll(@Nullable UnaryOperator<T> operator) {
    super.replaceAll(operator);
    rebuildReverseCache();
  }

  @Override
  public void sort(@Nullable Comparator<? super T> c) {
    super.sort(c);
    rebuildReverseCache();
  }

  /**
   * Sorts a new copy by id alone, so b, a, c becomes a, b, c, and this list and its cached indices
   * stay as they were.
   */
  @Deprecated
  public RequiringList<T> toSortedList() {
    RequiringList<T> result = new RequiringArrayList<>(this);
    Collections.sort(result, new Comparator<T>() {

      @Override
      public int compare(T o1, T o2) {
        return o1.getId().compareTo(o2.getId());
      }
    });
    return result;
  }
  
  /**
   * Elements without HasAscendingOrder count as Integer.MAX_VALUE, so they follow ordered ones;
   * orders 3 and none put the first element ahead. Equal orders, including two plain elements,
   * fall back to id order. Integer.compare keeps the sign right even near the int limits.
   */
  public static final Comparator<HasStringId> SORTED_LIST_IN_ASCENDING_ORDER = new Comparator<HasStringId>() {

    @Override
    public int compare(HasStringId o1, HasStringId o2) {
      int order1;
      if (o1 instanceof HasAscendingOrder) {
        HasAscendingOrder ascending1 = (HasAscendingOrder) o1;
        order1 = ascending1.getOrder();
      } else {
        order1=Integer.MAX_VALUE;
      }
      
      int order2;
      if (o2 instanceof HasAscendingOrder) {
        HasAscendingOrder ascending2 = (HasAscendingOrder) o2;
        order2 = ascending2.getOrder();
      } else {
        order2=Integer.MAX_VALUE;
      }
      if (order1==order2) {
        return o1.getId().compareTo(o2.getId());  // ties are broken by id
      } else {
        return Integer.compare(order1, order2);
      }
    }
  };
  public RequiringList<T> toSortedListInAscendingOrder() {
    RequiringList<T> result = new RequiringArrayList<>(this);
    Collections.sort(result, SORTED_LIST_IN_ASCENDING_ORDER);
    return result;
  }

  public void keepOnly(List<String> ids) {
    // Drops each element whose id is not in ids, with one rebuild for the whole pass. ids.contains
    // scans the list, so the cost grows with both sizes.
    removeIf(new Predicate<T>() {
      @Override
      public boolean test(T t) {
        return t == null || !ids.contains(t.getId());
      }
    });
  }

  public void keepOnly(String... ids) {
    keepOnly(RequiringArrayList.fromArray(ids));
  }

  @Override
  public ListWithReverseCache<T> copy() {
    return new ListWithReverseCache<>(this);
  }
}
