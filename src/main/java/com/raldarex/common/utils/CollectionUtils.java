package com.raldarex.common.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Null-safe collection helpers. */
public class CollectionUtils {

    /** Tells an entry that removeInvalidations drops. */
    public interface InvalidationPredicate<T> {
        boolean isInvalidation(T item);
    }

    /** Tells whether an update stands for an entry already in the list. */
    public interface ItemMatcher<A, B> {
        boolean matches(A item, B update);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** True when index is not a position of list (a null list has none). */
    public static boolean isOutOfBounds(List<?> list, int index) {
        return list == null || index < 0 || index >= list.size();
    }

    /** Removes, in place, every entry the predicate calls invalid. */
    public static <T> void removeInvalidations(List<T> list, InvalidationPredicate<T> predicate) {
        if (list == null || predicate == null) {
            return;
        }
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (predicate.isInvalidation(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Puts each update in place of the entry it matches, or at the end when none matches, and
     * returns the merged list: target itself, or a new list when target is null.
     */
    public static <T> List<T> mergeReplacing(List<T> target, List<T> updates, ItemMatcher<? super T, ? super T> matcher) {
        if (target == null) {
            return updates == null ? new ArrayList<>() : new ArrayList<>(updates);
        }
        if (updates == null) {
            return target;
        }
        for (T update : updates) {
            int found = -1;
            for (int i = 0; i < target.size(); i++) {
                if (matcher.matches(target.get(i), update)) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                target.set(found, update);
            } else {
                target.add(update);
            }
        }
        return target;
    }

    public static int[] keysToArray(SparseArray<?> array) {
        if (array == null) {
            return null;
        }
        int[] keys = new int[array.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = array.keyAt(i);
        }
        return keys;
    }

    public static boolean containsInt(int value, int... values) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
