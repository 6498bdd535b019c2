package com.raldarex.common.utils;

import java.util.List;

/** CollectionUtils under the name part of the callers use, with a string lookup. */
public class ListUtils extends CollectionUtils {

    public static boolean containsIgnoreCase(String value, List<String> list) {
        if (list != null) {
            for (String s : list) {
                if (s != null && s.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
