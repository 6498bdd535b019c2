package com.raldarex.businesslib.utils;

/** Sort orders of the software update list, stored as {@link #getSort()} under "SP_UPDATE_SORT_TYPE". */
public enum UpdateItemSort {
    LETTER(0), TIME(1), State(2);

    private final int sort;

    UpdateItemSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    /** The order stored as {@code sort}; LETTER for an unknown value. */
    public static UpdateItemSort valueOf(int sort) {
        for (UpdateItemSort s : values()) {
            if (s.sort == sort) return s;
        }
        return LETTER;
    }
}
