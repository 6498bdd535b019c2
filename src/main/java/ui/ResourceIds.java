package ui;

import com.raldarex.foxscan.phone.R;

/**
 * Integer resources of the quick index bar.
 */
public final class ResourceIds {
    public static final int quickindexbar_font_size = R.integer.quickindexbar_font_size;
    public static final int quickindexbar_cellHeight = R.integer.quickindexbar_cellHeight;

    private ResourceIds() {
    }
}
