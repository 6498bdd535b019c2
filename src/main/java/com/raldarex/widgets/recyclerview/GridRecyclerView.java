/*
 * Sets up a RecyclerView with a GridLayoutManager from XML attributes: span count, orientation,
 * item padding and whether a spacing decoration is added. The constructors read the attributes
 * first and then build the layout manager, because the build reads those fields.
 * resetLayoutManager rebuilds the grid with one span per item, and both builds replace the single
 * spacing decoration kept in spacingDecoration.
 */
package com.raldarex.widgets.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.decoration.GridSpacingItemDecoration;
import app.log.Logger;
import ui.Styleables;

public class GridRecyclerView extends FXRecyclerView {

    public static final String TAG = GridRecyclerView.class.getSimpleName();

    public int spanCount = 5;// 每行的个数，默认为5
    public boolean horizontal = false;// 布局方向是否为水平，默认为false
    public boolean defaultDecoration = true;// 是否使用默认的itemDecoration，默认为true
    public int itemPadding;// recycle-item的padding
    public GridSpacingItemDecoration spacingDecoration;// the default decoration in use, replaced on each rebuild

    /**
     * Attributes must be read before initLayoutManager, which uses spanCount, horizontal,
     * itemPadding and defaultDecoration.
     */
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initLayoutManager(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        initLayoutManager(context);
    }

    /**
     * With null attrs the field defaults stay: 5 spans, vertical, default decoration on, zero
     * padding.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            Logger.info(TAG, "initLayoutAttributeSet is error:attrs is null!");
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.GridRecyclerView);
        spanCount = a.getInteger(Styleables.GridRecyclerView_grvSpanCount, 5);
        horizontal = a.getBoolean(Styleables.GridRecyclerView_grvIsHorizontal, false);
        defaultDecoration = a.getBoolean(Styleables.GridRecyclerView_grvDefaultDecoration, true);
        itemPadding = a.getDimensionPixelOffset(Styleables.GridRecyclerView_grvItemPadding, 0);
        a.recycle();
    }

    public void initLayoutManager(Context context) {
        // With spanCount 5, a vertical grid shows 5 columns and a horizontal one 5 rows.
        final LinearLayoutManager lm = new GridLayoutManager(context, spanCount);
        lm.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (defaultDecoration) {
            // The decoration of an earlier build is removed first, so repeated calls keep one.
            if (spacingDecoration != null) removeItemDecoration(spacingDecoration);
            spacingDecoration = new GridSpacingItemDecoration(itemPadding, spanCount, horizontal);
            addItemDecoration(spacingDecoration);
        }

        setLayoutManager(lm);
    }

    /**
     * Rebuilds the grid with one span per data item, for example 4 items give 4 spans in a single
     * row or column; an empty list keeps one span, the fewest the grid takes.
     */
    public void resetLayoutManager(Context context, int dataSize) {
        dataSize = Math.max(1, dataSize);
        final LinearLayoutManager lm = new GridLayoutManager(context, dataSize);
        lm.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (defaultDecoration) {
            if (spacingDecoration != null) removeItemDecoration(spacingDecoration);
            spacingDecoration = new GridSpacingItemDecoration(itemPadding, dataSize, horizontal);
            addItemDecoration(spacingDecoration);
        }
        setLayoutManager(lm);
    }


    /**
     * The span count is checked before the null check, so 0 throws even with no layout manager;
     * the cast throws ClassCastException if the layout manager is not a GridLayoutManager. The
     * spacing decoration keeps the span count it was built with.
     */
    public void setSpanCount(final int spanCount) {
        final GridLayoutManager gridManager = (GridLayoutManager) getLayoutManager();
        if (spanCount < 1) {
            throw (new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount));
        }
        if (gridManager == null) {
            return;
        }
        gridManager.setSpanCount(spanCount);
    }

    /**
     * Adds the decoration next to any already present, including the default spacing one; nothing
     * is removed.
     */
    public void setItemDecoration(ItemDecoration itemDecoration) {
        addItemDecoration(itemDecoration);
    }

}
