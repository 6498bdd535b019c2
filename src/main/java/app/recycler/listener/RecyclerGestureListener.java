/*
 * Turns raw touches on a RecyclerView into item-level callbacks for single tap, long press and
 * scroll, which subclasses implement. onInterceptTouchEvent runs first for each event. It stores
 * the RecyclerView and the child under the finger in shared fields that the GestureDetector
 * callbacks read later, so those callbacks always see the item from the latest event. Before it
 * feeds the detector, it hit-tests that child recursively; if the point is over a descendant with
 * click listeners, the event is left to that view. Hit testing shifts the coordinates into each
 * nested group's frame and checks bounds that include translation.
 */
package app.recycler.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView手势监听
 */
public abstract class RecyclerGestureListener implements RecyclerView.OnItemTouchListener {
    /**
     * Built once in the constructor; its callbacks forward to the abstract item methods.
     */
    public GestureDetector gestureDetector;
    /**
     * Child under the latest intercepted event, or null when the touch falls between or outside
     * items; tap and long press report nothing while it is null.
     */
    public View childView;
    /**
     * Set on each intercepted event and read by the tap and long-press callbacks to turn childView
     * into an adapter position.
     */
    public RecyclerView recyclerView;

    public RecyclerGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {

                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for example
                // for an item being removed, so subclasses can receive -1.
                if (childView != null) {
                    // 传入childView对应的item的position
                    RecyclerGestureListener.this.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // With no item under the touch this returns false, so the tap is not reported as
                // handled.
                if (childView != null) {
                    return RecyclerGestureListener.this.onItemSingleTap(childView,
                            recyclerView.getChildAdapterPosition(childView));
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                new StringBuilder().append("onScroll: e1").append(e1.getAction()).append(e1.getY());
                new StringBuilder().append("onScroll: e2").append(e2.getAction()).append(e2.getY());
                // The deltas run from the initial down event to the current one, not step by step:
                // a down at y=500 and a current y=470 give deltaY=30, which is positive when the
                // finger moves up.
                return onScrollGesture(e1.getX() - e2.getX(), e1.getY() - e2.getY());
            }
        });
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
        new StringBuilder().append("onTouchEvent: ").append(e.getAction()).append("  ").append(e.getY());
        // Feeds the detector the rest of a gesture once interception has begun.
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        new StringBuilder().append("onInterceptTouchEvent: ").append(e.getAction()).append("   ")
                .append(e.getY());
        // These coordinates are in the RecyclerView's frame, the same frame as the child's left
        // and top used by isPointInside.
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        this.recyclerView = rv;
        if (hitTestClickable(childView, e.getX(), e.getY())) {
            // 如果点到的是可交互子item，那么不拦截事件，令事件继续下传给子item处理
            return false;
        }
        // Intercepts only when the detector reports the event as handled, for example when
        // onScrollGesture or onItemSingleTap returns true; otherwise events keep flowing to the
        // children.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * 如果点击事件在Recycler的item内，单击后触发
     *
     * @param v 点击到的子View
     * @param position 其位置
     * @return 是否已处理该单击
     */
    public abstract boolean onItemSingleTap(View v, int position);

    /**
     * 如果点击事件在Recycler的item内，长按触发
     *
     * @param v 长按住的子View
     * @param position 其位置
     */
    public abstract void onItemLongPress(View v, int position);

    /**
     * 手势引起Recycler滚动时调用
     *
     * @param deltaX 偏移量X
     * @param deltaY 偏移量Y
     */
    public abstract boolean onScrollGesture(float deltaX, float deltaY);




    /**
     * 判断给定的view是否可以点击。
     *
     * @param v
     *            需判断的view
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return 如果可以点击返回true；否则返回false
     */
    public final boolean hitTestClickable(View v, float x, float y) {
        if (v == null) {
            return false;
        }

        // 不在区间内
        if (!isPointInside(v, x, y)) {
            return false;
        }

        // 如果是ViewGroup，递归检查
        if (v instanceof ViewGroup) {
            // A group counts as clickable only through a descendant; a click listener on the group
            // itself is not checked.
            if (hasClickableChild((ViewGroup) v, x, y)) {
                return true;
            } else {
                return false;
            }
        }

        // 是否可点击
        return v.hasOnClickListeners();
    }

    /**
     * 判断容器下是否有可点击的子项。如果有，返回true；否则返回false。
     *
     * @param group
     *            组容器
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return 如果有，返回true；否则返回false。
     */
    public final boolean hasClickableChild(ViewGroup group, float x, float y) {
        if (group == null) {
            return false;
        }

        // Coordinates are moved from the parent's frame into the group's own frame before its
        // children are tested.
        float localX = x - group.getLeft() - group.getTranslationX() + group.getScrollX();
        // Example: a group with top 100, translationY 0 and scrollY 20, touched at y 150, gives
        // localY = 150 - 100 - 0 + 20 = 70.
        float localY = y - group.getTop() - group.getTranslationY() + group.getScrollY();
        // Children are checked in index order and the first clickable hit ends the search, so a
        // child counts even if another child overlaps it on top.
        for (int i_s = 0; i_s < group.getChildCount(); ++i_s) {
            View child = group.getChildAt(i_s);
            if (hitTestClickable(child, localX, localY)) {
                // 找到某个可点击的子项，直接返回true
                return true;
            }
        }

        return false;
    }

    /**
     * 判断某View是否在某个给定范围内。
     *
     * @param v
     *            需判断的view
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     * @return 如果在给定范围内，返回true；否则返回false。
     */
    public final boolean isPointInside(View v, float x, float y) {
        boolean isInside;
        if (v == null) {
            return false;
        }
        float transX = v.getTranslationX();
        float transY = v.getTranslationY();

        float xLeft = v.getLeft() + transX, xRight = v
                .getRight() + transX;
        float yTop = v.getTop() + transY, yBottom = v.getBottom() + transY;

        // Edges are inclusive, so a view spanning left 0 to right 100 accepts x=100; only
        // translation is applied, not scale or rotation.
        isInside = (x >= xLeft && x <= xRight) && (y >= yTop && y <= yBottom);
        return isInside;
    }
}
