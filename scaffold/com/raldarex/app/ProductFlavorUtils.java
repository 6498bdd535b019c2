// Scaffold twin of pending/com/raldarex/app/ProductFlavorUtils.kt (part P7): signatures only, until the real class lands.
package com.raldarex.app;

public final class ProductFlavorUtils {
    public static int getShowSystemComponent() { throw new UnsupportedOperationException(); }
}
