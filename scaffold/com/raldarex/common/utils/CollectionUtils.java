package com.raldarex.common.utils;

import java.util.Collection;

/** Scaffold twin of the missing com.raldarex.common.utils.CollectionUtils (part P1): signatures only. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) { return true; }
}
