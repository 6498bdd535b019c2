// Stand-in for the HP mobile print SDK (no registry serves it): one printable page layout.
package com.hp.mss.hpprint.model;

import android.print.PrintAttributes;

/** What to print for one paper size: the asset, its margins and how it is placed. */
public abstract class PrintItem {
    public enum ScaleType {
        CENTER_TOP
    }

    public final PrintAttributes.MediaSize mediaSize;
    public final PrintAttributes.Margins margins;
    public final ScaleType scaleType;

    protected PrintItem(PrintAttributes.MediaSize mediaSize, PrintAttributes.Margins margins, ScaleType scaleType) {
        this.mediaSize = mediaSize;
        this.margins = margins;
        this.scaleType = scaleType;
    }
}
