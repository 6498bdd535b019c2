package com.raldarex.common.utils;

import java.util.Collection;
import java.util.List;

/** Scaffold twin of the missing com.raldarex.common.utils.ListUtils (part P1): signatures only. */
public class ListUtils {
    public interface InvalidationPredicate<T> {
        boolean isInvalidation(T item);
    }

    public static boolean isEmpty(Collection<?> list) { return true; }
    public static boolean containsIgnoreCase(String value, List<String> list) { return false; }
    public static <T> void removeInvalidations(List<T> list, InvalidationPredicate<T> predicate) {}
}
