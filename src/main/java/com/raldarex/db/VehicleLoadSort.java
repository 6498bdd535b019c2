/*
 * Names the two vehicle list orderings, by letter or by use, and maps each to its int code.
 */
package com.raldarex.db;

public enum  VehicleLoadSort {
    LETTER(0),USE(1);
    private final int sort;
    VehicleLoadSort(int sort){
        this.sort = sort;
    }

    public  int getSort(){
        return sort;
    }

    public static VehicleLoadSort valueOf(int sort) {
        for(VehicleLoadSort loadSort : values()){
            if(loadSort.sort == sort){
                return loadSort;
            }
        }
        // Any code with no match falls back to LETTER; for example, valueOf(5) gives LETTER.
        return LETTER;
    }
}
