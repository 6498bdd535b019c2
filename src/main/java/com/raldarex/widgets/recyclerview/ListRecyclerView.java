/*
 * A vertical list RecyclerView with an optional edge divider from XML, helpers that read visible
 * positions from its LinearLayoutManager, and a scroll helper that remembers the last requested
 * position so a repeat of the same request does nothing. getCurrentPositionRecord snapshots the
 * first fully visible row as a position and a pixel offset.
 */
package com.raldarex.widgets.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.decoration.EdgeDividerItemDecoration;
import ui.Styleables;

public class ListRecyclerView extends FXRecyclerView {

    public final LinearLayoutManager layoutManager;

    public ListRecyclerView(Context context) {
        this(context, null);
    }

    public ListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ListRecyclerView);

        // A missing or empty attribute falls back to "middle|end", the same default as the field
        // in FXRecyclerView; the value is passed on to the divider decoration.
        showDividers = a.getString(Styleables.ListRecyclerView_lrvShowDividers);
        if (TextUtils.isEmpty(showDividers)) {
            showDividers = "middle|end";
        }

        // Without a divider drawable no decoration is added; the decoration is always vertical to
        // match the layout manager built below.
        final Drawable divider = a.getDrawable(Styleables.ListRecyclerView_divider);
        if (null != divider) {
            addItemDecoration(new EdgeDividerItemDecoration(divider, LinearLayoutManager.VERTICAL, showDividers));
        }

        a.recycle();

        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    /**
     * 获取当前屏幕可见的Item中第一个Item
     */
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getFirstCompletelyVisiblePosition() {
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    /**
     * 获取当前屏幕可见的Item中最后一个Item
     */
    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * 获取当前屏幕完整显示的Item中最后一个Item
     */
    public int getLastCompletelyVisiblePosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * -1 means no position recorded; scrollToPositionForLayout skips a request equal to this
     * value.
     */
    public int lastPosition = -1;

    public void resetLastPosition() {
        this.lastPosition = -1;
    }

    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    /**
     * Scrolls only when the target is off screen, and then puts it at the top with offset 0: with
     * 20 items and rows 3 to 8 visible, position 10 scrolls to the top, while position 5 is only
     * recorded. Any exception is logged, not thrown.
     */
    public void scrollToPositionForLayout(int position) {
        try {
            if (layoutManager == null || this.lastPosition == position) {
                return;
            }

            final Adapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            final int dataSize = adapter.getItemCount();

            if (dataSize < 0 || position >= dataSize) {
                return;
            }
            // Recorded after the range check, so a request made before the rows came is made
            // again when repeated once they are there.
            this.lastPosition = position;

            final int first = getFirstVisiblePosition();
            final int end = getLastVisiblePosition();
            if (first <= position && position <= end) {
                return;
            }

            layoutManager.scrollToPositionWithOffset(position, 0);
        } catch (Exception e) {
            Log.e("ListRecyclerView", "scrollToPositionForLayout: " + e.toString());
        }

    }

    /**
     * The offset is itemHeight * position - top, which counts every row above as the same height
     * as this one: height 100 at position 3 with top 20 gives 280. Returns null when no row is
     * fully visible; the cast needs a LinearLayoutManager.
     */
    public PositionRecord getCurrentPositionRecord() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        final int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position < 0) {
            return null;
        }

        final View itemView = layoutManager.findViewByPosition(position);
        final int itemHeight = itemView.getHeight();

        final PositionRecord record = new PositionRecord();
        PositionRecord.setOffset(record, itemHeight * position - itemView.getTop());
        PositionRecord.setPosition(record, position);

        return record;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Plain holder of a position and a pixel offset, filled through the static setters by
     * getCurrentPositionRecord.
     */
    public static class PositionRecord {
        public int position = 0;
        public int offset = 0;

        public static void setOffset(PositionRecord record, int offest) {
            record.offset = offest;
        }

        public static void setPosition(PositionRecord record, int position) {
            record.position = position;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
