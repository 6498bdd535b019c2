/*
 * A HorizontalScrollView that tells a ScrollStateListener when its content reaches or leaves the
 * start and end edges. After each layout it checks the first child's edges and fires one start and
 * one end callback; while scrolling it compares the new and old x offsets instead. The
 * layoutPrepare flag turns the layout check off.
 */
package com.raldarex.widgets.scrollView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自定义水平滚动条(附加滚动动作监听模式)
 */
@SuppressLint("LongLogTag")
public class ExtendedHorizontalScrollView extends HorizontalScrollView {

    /**
     * 滚动触发状态
     */
    public interface ScrollStateListener{

        /**
         * 到达滚动起始状态触发
         */
        void onReachStart();

        /**
         * 离开滚动起始状态触发
         */
        void onLeaveStart();

        /**
         * 到达滚动终点状态触发
         */
        void onReachEnd();

        /**
         * 离开滚动终点状态触发
         */
        void onLeaveEnd();
    }

    public boolean layoutPrepare = true;

    public ScrollStateListener scrollStateListener;

    public ExtendedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fires exactly one of each pair: a child left edge of 0 or more counts as at the start, a
     * right edge within the width as at the end, so content narrower than the view gets both
     * onReachStart and onReachEnd.
     */
    public final void dispatchScrollState(){
        if(null == scrollStateListener) {
            return;
        }

        final View childView = getChildAt(0);

        if(childView.getLeft() >= 0){
            scrollStateListener.onReachStart();
        }

        if(childView.getLeft() < 0){
            scrollStateListener.onLeaveStart();
        }

        if(childView.getRight() <= getWidth()){
            scrollStateListener.onReachEnd();
        }

        if(childView.getRight() > getWidth()){
            scrollStateListener.onLeaveEnd();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(layoutPrepare){
            dispatchScrollState();
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if(null == scrollStateListener) {
            return;
        }

        if(x == 0){
            scrollStateListener.onReachStart();
        }else{
            if(oldX == 0){
                scrollStateListener.onLeaveStart();
            }
        }

        final int maxX = getChildAt(0).getWidth() - getWidth();

        if(x >= maxX){
            scrollStateListener.onReachEnd();
        }else{
            if(oldX >= maxX) {
                scrollStateListener.onLeaveEnd();
            }
        }
    }

    public void setScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setLayoutPrepare(boolean layoutPrepare) {
        this.layoutPrepare = layoutPrepare;
    }
}
