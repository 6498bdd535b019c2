// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.util;

public enum OBDFunEnum {
    ;

    public final int getResText() { return -1; }
    public final int getResImg() { return -1; }
}
