/*
 * A FrameLayout that ends up with the same measured size as FrameLayout, since its onMeasure
 * override only reads height values after the parent class sets the result.
 */
package com.raldarex.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StretchFrameLayout extends FrameLayout {
    public StretchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Nothing after this call sets dimensions, so the measured size is whatever FrameLayout
        // computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h_mode = MeasureSpec.getMode(heightMeasureSpec);
        int h_size = MeasureSpec.getSize(heightMeasureSpec);
        int hh = getSuggestedMinimumHeight();
        StringBuilder builder = new StringBuilder();
        builder.append("onMeasure: getSuggestedMinimumHeight=")
                .append(hh)
                .append(",getMinimumHeight=")
                .append(getMinimumHeight());
    }

    public StretchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
