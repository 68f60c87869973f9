/*
 * Adds list-style conveniences to anything that supplies size(), get(int) and iteration:
 * positional accessors with null checks, first-match and only-one lookups, random picks,
 * shuffling, copying, mapping, summing and sorting. Sorting and shuffling work on new lists, so
 * the source is never reordered. Most lookup failures throw IndexOutOfBoundsException, often with
 * a copy of the contents in the message.
 */
package org.quamevo.adaptory.util;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.HasUntranslatedLabel;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;

public interface SimpleListMethods<V> extends Iterable<V> {
  public int size();

  public V get(int index);

  @SuppressWarnings("null")
  public default @NonNull V require(int index) {
    return NullUtils.requireNonNull(get(index));
  }

  @SuppressWarnings("null")
  public default @NonNull V require(String message, int index) {
    return NullUtils.requireNonNull(message, get(index));
  }

  @SuppressWarnings("null")
  public default @NonNull V require(String message, int index, Object... args) {
    return NullUtils.requireNonNull(message, get(index), args);
  }

  /**
   * Returns the first match in iteration order, or null when none matches; a matching null element
   * looks the same as no match.
   */
  public default @Nullable V getFirst(Predicate<V> pred) {
    for (V item : this) {
      if (pred.test(item)) {
        return item;
      }
    }
    return null;
  }

  public default V requireFirst(Predicate<V> pred) {
    for (V item : this) {
      if (pred.test(item)) {
        return item;
      }
    }
    throw new IndexOutOfBoundsException(SafeStringFormatter.sf("could not find %s in %s", pred, copy()));
  }

  @SuppressWarnings("null")
  public default @NonNull V only() {
    if (size() != 1) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.sf("expected only one item, had %s in %s", size(), copy()));
    }
    return NullUtils.requireNonNull(get(0));
  }

  @SuppressWarnings("null")
  public default @NonNull V only(String thing) {
    if (size() != 1) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("expected only one %s, had %s in %s", thing, size(), copy()));
    }
    return NullUtils.requireNonNull(get(0));
  }

  /**
   * Null only when empty; two or more elements still throw via only().
   */
  public default @Nullable V onlyOrNull() {
    if (isEmpty()) {
      return null;
    }
    return only();
  }

  public default @Nullable V onlyOrNull(String thing) {
    if (isEmpty()) {
      return null;
    }
    return only(thing);
  }

  @SuppressWarnings("null")
  public default @NonNull V first() {
    return NullUtils.requireNonNull(get(0));
  }

  public default @Nullable V firstOrNull() {
    if (isEmpty()) {
      return null;
    }
    return first();
  }

  @SuppressWarnings("null")
  public default @NonNull V first(String thing) {
    if (isEmpty()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.sf("expected at least one %s in %s", thing, copy()));
    }
    return NullUtils.requireNonNull("expected at least one %s, had %s in %s", get(0), size(), copy());
  }

  @SuppressWarnings("null")
  public default @NonNull V second() {
    return NullUtils.requireNonNull(get(1));
  }

  /**
   * Each positional OrNull method checks size first; secondOrNull on a one-element list returns
   * null instead of calling get(1).
   */
  public default @Nullable V secondOrNull() {
    if (size() >= 2) {
      return second();
    }
    return null;
  }

  @SuppressWarnings("null")
  public default @NonNull V third() {
    return NullUtils.requireNonNull(get(2));
  }

  public default @Nullable V thirdOrNull() {
    if (size() >= 3) {
      return third();
    }
    return null;
  }

  @SuppressWarnings("null")
  public default @NonNull V fourth() {
    return NullUtils.requireNonNull(get(3));
  }

  public default @Nullable V fourthOrNull() {
    if (size() >= 4) {
      return fourth();
    }
    return null;
  }

  @SuppressWarnings("null")
  public default @NonNull V fifth() {
    return NullUtils.requireNonNull(get(4));
  }

  public default @Nullable V fifthOrNull() {
    if (size() >= 5) {
      return fifth();
    }
    return null;
  }

  @SuppressWarnings("null")
  public default @NonNull V sixth() {
    return NullUtils.requireNonNull(get(5));
  }

  public default @Nullable V sixthOrNull() {
    if (size() >= 6) {
      return sixth();
    }
    return null;
  }

  @SuppressWarnings("null")
  public default @NonNull V last() {
    return NullUtils.requireNonNull(get(size() - 1));
  }

  public default @Nullable V lastOrNull() {
    if (isEmpty()) {
      return null;
    }
    return last();
  }

  public default boolean isEmpty() {
    return size() == 0;
  }

  @SuppressWarnings("null")
  public default @Nullable V getRandom(@NonNull Random r) {
    if (isEmpty()) {
      return null;
    }
    return this.requireRandom(r);
  }

  /**
   * Draws the index from nextInt(size), that is 0 to size minus 1; for three items it returns
   * get(0), get(1) or get(2).
   */
  @SuppressWarnings("null")
  public default V requireRandom(@NonNull Random r) {
    if (isEmpty()) {
      throw new IndexOutOfBoundsException(SafeStringFormatter.sf("cannot select a random item from %s: empty", this));
    }
    int size = this.size();
    int index = r.nextInt(size);
    return this.get(index);
  }

  /**
   * Inserts each item at a random position among those already placed. The bound of nextInt
   * includes the end, so an item may also be appended.
   */
  @NonNullByDefault
  public default RequiringList<V> shuffle(Random r) {
    LinkedList<V> result = new LinkedList<>();
    for (V item : this) {
      if (result.isEmpty()) {
        result.add(item);
      } else {
        int pos = r.nextInt(result.size() + 1);
        result.add(pos, item);
      }
    }
    return new RequiringArrayList<>(result);
  }

  public default @NonNull RequiringList<V> copy() {
    return new RequiringArrayList<>(this);
  }

  /**
   * Empty input returns the shared empty list; an implementation that is itself a List is passed
   * to the constructor directly, any other is first copied through copy().
   */
  public default @NonNull ImmutableRequiringArrayList<V> copyImmutable() {
    if (isEmpty()) {
      return ImmutableRequiringArrayList.emptyList();
    }
    if (this instanceof List) {
      List<V> list = (List<V>) this;
      return new ImmutableRequiringArrayList<>(list);
    }
    return new ImmutableRequiringArrayList<>(copy());
  }

  @SuppressWarnings("null")
  public default <T> @NonNull RequiringList<T> map(@NonNull Function<V, T> function) {
    RequiringArrayList<T> result = new RequiringArrayList<T>(size());
    for (V v : this) {
      result.add(function.apply(v));
    }
    return result;
  }


  /**
   * Adds each mapped value to base using int arithmetic, so totals past Integer.MAX_VALUE wrap.
   * With base 10 and values 1 and 2 the result is 13.
   */
  public default int sum(@NonNull Function<V, @NonNull Integer> function, int base) {
    int total = base;
    for (V v : this) {
      total += function.apply(v);
    }
    return total;
  }

  public default int sum(@NonNull Function<V, @NonNull Integer> function) {
    return sum(function, 0);
  }

  /**
   * Sorts a copy; the source order is untouched.
   */
  public default @NonNull RequiringList<V> sortBy(@NonNull Comparator<? super V> comp) {
    RequiringList<V> copy = copy();
    copy.sort(comp);
    return copy;
  }


  @NonNullByDefault
  public default RequiringList<V> sortByLabel(I18n i18n) {
    Comparator<V> comp = new Comparator<V>() {

      @Override
      public int compare(V o1, V o2) {
        UntranslatedString label1 = getLabel(o1);
        UntranslatedString label2 = getLabel(o2);
        return UntranslatedString.compare(label1, label2, i18n);
      }

      private static UntranslatedString getLabel(Object obj) {
        if (obj instanceof HasUntranslatedLabel) {
          return ((HasUntranslatedLabel) obj).getLabel();
        }
        throw new IllegalArgumentException(SafeStringFormatter.sf("%s is not translatable (%s)", obj, obj.getClass()));
      }
    };
    return this.sortBy(comp);
  }

  /**
   * Sorts a full copy to take its smallest element, costing a complete sort per call; null only
   * when empty.
   */
  public default @Nullable V getFirst(@NonNull Comparator<? super V> comp) {
    if (isEmpty()) {
      return null;
    }
    return this.sortBy(comp).first();
  }

  /**
   * Throws on an empty list, then returns the same element as getFirst.
   */
  public default V requireFirst(@NonNull Comparator<? super V> comp) {
    if (isEmpty()) {
      throw new IndexOutOfBoundsException("list is empty");
    }
    return getFirst(comp);
  }

  /**
   * Like getFirst(comp) but takes the largest element of the sorted copy.
   */
  public default @Nullable V getLast(@NonNull Comparator<? super V> comp) {
    if (isEmpty()) {
      return null;
    }
    return this.sortBy(comp).last();
  }

  public default V requireLast(@NonNull Comparator<? super V> comp) {
    if (isEmpty()) {
      throw new IndexOutOfBoundsException("list is empty");
    }
    return getLast(comp);
  }
}
