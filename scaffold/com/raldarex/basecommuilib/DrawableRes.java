// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

public abstract class DrawableRes {
    public static final int divider_transparent_5dp = R.drawable.divider_transparent_5dp;
}
