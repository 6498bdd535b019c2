package com.raldarex.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures: a second finger on a page (pinch) can make ViewPager's drag
 * tracking read a pointer that is gone, which throws IllegalArgumentException; such an event is
 * dropped instead.
 */
public class MultiplePointTouchViewPager extends ViewPager {

    public MultiplePointTouchViewPager(Context context) {
        super(context);
    }

    public MultiplePointTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
