/*
 * Holds generic static helpers: an emptiness test that covers many container types, and an
 * unchecked cast.
 */
package com.lib.base.utils;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Utils {

  public interface Func1<Ret, Par> {
  }

  /**
   * Returns true for null, a zero-length CharSequence or array, or an empty Collection, Map,
   * SimpleArrayMap or sparse array of the framework or androidx kind. Any other object returns
   * false, including one of those types that has content.
   */
  public static boolean isEmpty2(Object obj) {
    if (obj == null) return true;
    if (obj instanceof CharSequence && obj.toString().length() == 0) {
      return true;
    }
    // Array.getLength handles arrays of any component type, primitive ones included.
    if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
      return true;
    }
    if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
      return true;
    }
    if (obj instanceof Map && ((Map) obj).isEmpty()) {
      return true;
    }
    if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
      return true;
    }
    if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
      return true;
    }
    if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
      return true;
    }
    if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
      return true;
    }
    if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
      return true;
    }
    if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
      return true;
    }
    return (obj instanceof android.util.LongSparseArray &&
        ((android.util.LongSparseArray) obj).size() == 0);
  }

  /**
   * No check happens here. A wrong type shows up as a ClassCastException where the caller uses the
   * result.
   */
  @SuppressWarnings("unchecked")
  public static <T> T cast(Object o) {
    return (T) o;
  }
}
