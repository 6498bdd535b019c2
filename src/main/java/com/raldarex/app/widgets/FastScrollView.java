package com.raldarex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to one listener (the dialogs keep their scroll
 * position with it) and flings with a settable speed factor.
 */
public class FastScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;
    private int flingScale = 1;

    public FastScrollView(Context context) {
        super(context);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setFlingScale(int scale) {
        this.flingScale = Math.max(1, scale);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY * flingScale);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
