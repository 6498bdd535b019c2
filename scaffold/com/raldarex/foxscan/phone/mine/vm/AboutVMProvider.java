// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.mine.vm;

public abstract class AboutVMProvider {
    public static String resolveClassName() { return null; }
}
