// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.common.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public interface ItemMatcher<T> {
        boolean matches(T item1, T item2);
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static int sizeOf(Collection c) {
        return c == null ? 0 : c.size();
    }

    public static <T> List<T> mergeReplacing(List<T> target, List<T> source, ItemMatcher<T> matcher) {
        throw new UnsupportedOperationException("scaffold");
    }
}
