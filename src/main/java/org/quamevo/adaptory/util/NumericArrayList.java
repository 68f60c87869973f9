/*
 * A list of numbers with min, max, mean and sums; each method reads elements through intValue or
 * doubleValue, and a null element throws NullPointerException via NullUtils. Each min, max and
 * mean returns the caller's default on an empty list. The int or double overload is chosen by the
 * default's type, so max(0) on [1.7] truncates and returns 1, while max(0.0) returns 1.7.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public class NumericArrayList<V extends Number> extends RequiringArrayList<V> {

  private static final long serialVersionUID = 1L;

  public NumericArrayList() {
    super();
  }

  public NumericArrayList(Collection<V> collection) {
    super(collection);
  }

  public NumericArrayList(int size) {
    super(size);
  }

  public NumericArrayList(Iterable<V> iterable) {
    super(iterable);
  }

  public NumericArrayList(RequiringArrayList<V> collection) {
    super(collection);
  }

  public NumericArrayList(RequiringList<V> collection) {
    super(collection);
  }

  public NumericArrayList(SimpleListMethods<V> collection) {
    super(collection);
  }

  public NumericArrayList(@NonNull V[] list) {
    super(list);
  }
  
  public int max(int def) {
    if (isEmpty()) {
      return def;
    }
    int max=Integer.MIN_VALUE;
    for (V value : this) {
      int dv = NullUtils.requireNonNull(value).intValue();
      if (dv > max) {
        max = dv;
      }
    }
    return max;
  }
  public double max(double def) {
    if (isEmpty()) {
      return def;
    }
    // The negative of Double.MAX_VALUE is the lowest finite seed, unlike Double.MIN_VALUE, which
    // is the smallest positive double. NaN elements never compare greater and so are skipped.
    double max=-Double.MAX_VALUE;
    for (V value : this) {
      double dv = NullUtils.requireNonNull(value).doubleValue();
      if (dv > max) {
        max = dv;
      }
    }
    return max;
  }
  public double min(double def) {
    if (isEmpty()) {
      return def;
    }
    double min=Double.MAX_VALUE;
    for (V value : this) {
      double dv = NullUtils.requireNonNull(value).doubleValue();
      if (dv < min) {
        min = dv;
      }
    }
    return min;
  }
  public int min(int def) {
    if (isEmpty()) {
      return def;
    }
    int min=Integer.MAX_VALUE;
    for (V value : this) {
      int dv = NullUtils.requireNonNull(value).intValue();
      if (dv < min) {
        min = dv;
      }
    }
    return min;
  }

  public double mean(double def) {
    if (isEmpty()) {
      return def;
    } else {
      // For example, [1, 2, 4] gives 7 / 3, about 2.33.
      return doubleSum() / size();
    }
  }


  public double doubleSum() {
    double sum=0;
    for (V value : this) {
      sum += NullUtils.requireNonNull(value).doubleValue();
    }
    return sum;
  }

  public int integerSum() {
    // Each element is truncated first and the int sum wraps on overflow, so [1.5, 1.5] sums to 2
    // here but to 3.0 in doubleSum.
    int sum=0;
    for (V value : this) {
      sum += NullUtils.requireNonNull(value).intValue();
    }
    return sum;
  }

  @Override
  public NumericArrayList<V> copy() {
    NumericArrayList<V> result = new NumericArrayList<>(this);
    return result;
  }

}
