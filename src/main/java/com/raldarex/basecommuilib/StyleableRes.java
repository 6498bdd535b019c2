package com.raldarex.basecommuilib;

import com.raldarex.foxscan.phone.R;

/**
 * Attributes of the common views.
 */
public final class StyleableRes {
    public static final int[] FXTheme = R.styleable.FXTheme;
    public static final int FXTheme_fxtTextAppearanceListContent = R.styleable.FXTheme_fxtTextAppearanceListContent;
    public static final int FXTheme_fxtTextAppearanceListExpand = R.styleable.FXTheme_fxtTextAppearanceListExpand;
    public static final int FXTheme_fxtTextAppearanceListTitle = R.styleable.FXTheme_fxtTextAppearanceListTitle;

    private StyleableRes() {
    }
}
