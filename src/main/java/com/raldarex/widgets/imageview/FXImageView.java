/*
 * Builds a frame holding a vertical column with an image above a hidden title, inset 18 px on
 * every side, and a hidden delete icon layered over the content. Every constructor runs init,
 * which creates all four child views, so the fields and getters are non-null once construction
 * returns. A long press toggles the delete icon, and a double tap hides it again; the inner
 * listener detects double taps by counting clicks and comparing their times.
 */
package com.raldarex.widgets.imageview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FXImageView extends FrameLayout {

    public ImageView imageView;
    public TextView titleView;
    public ImageView deleteView;
    public LinearLayout content;

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getDeleteView() {
        return deleteView;
    }

    public FXImageView(Context context) {
        super(context);
        init(context);
    }

    public FXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FXImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        imageView = new ImageView(context);
        titleView = new TextView(context);
        deleteView = new ImageView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        // MATCH_PARENT height with weight 1 lets the image shrink to leave room for the title when
        // the title is shown.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        contentLayoutParams.weight = 1;
        imageView.setLayoutParams(contentLayoutParams);
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        content.addView(imageView);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins and the 18 px frame margins are raw pixels, not density-scaled, while
        // setTextSize below is in sp.
        titleLayoutParams.topMargin = 10;
        titleLayoutParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTextSize(15);
        titleView.setTextColor(Color.rgb(255, 255, 255));
        titleView.setVisibility(GONE);
        content.addView(titleView);

        FrameLayout.LayoutParams frames = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        frames.gravity = Gravity.CENTER;
        frames.setMargins(18, 18, 18, 18);
        addView(content, frames);

        LayoutParams deleteFrameLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // With no vertical gravity the icon lands at the top, outside the content's margins, so it
        // overlaps the content's top-start corner.
        deleteFrameLayout.gravity = Gravity.START;
        deleteView.setVisibility(GONE);
        addView(deleteView, deleteFrameLayout);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only GONE has the GONE bit set, so both VISIBLE and INVISIBLE become GONE here,
                // and GONE becomes VISIBLE.
                if ((getDeleteView().getVisibility() & GONE) == GONE) {
                    getDeleteView().setVisibility(VISIBLE);
                } else {
                    getDeleteView().setVisibility(GONE);
                }
                // Returning false leaves the long press unconsumed, so its release can still reach
                // the double-click counter as a click.
                return false;
            }
        });
        setOnClickListener(new DoubleClickListener(new DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                getDeleteView().setVisibility(GONE);
            }
        }));
    }

    public LinearLayout getContent() {
        return content;
    }

    public void setImageURI(Uri uri) {
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
    }

    public interface DoubleClickCallback {
        public abstract void onDoubleClick();
    }

    /**
     * Keeps its click state in the instance, so each view needs its own listener.
     */
    public final class DoubleClickListener implements OnClickListener {

        public final String tag = DoubleClickListener.class.getSimpleName();

        /**
         * Collects clicks until a double click has happened.
         */
        public int clickCount = 0;
        /**
         * The time of the first click of a possible double click.
         */
        public long firstClickTime = 0;
        /**
         * The time of the second click of a possible double click.
         */
        public long secondClickTime = 0;
        /**
         * The match interval of two clicks into a double click.
         */
        public final int intervalMillis = 500;

        public DoubleClickCallback callback = null;

        /**
         * Constructor.
         * 
         * @param callback
         *            The double click implementation.
         */
        public DoubleClickListener(DoubleClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            clickCount++;
            if (1 == clickCount) {
                firstClickTime = System.currentTimeMillis();
            } else if (2 == clickCount) {
                secondClickTime = System.currentTimeMillis();
                // Example: taps at 1000 and 1300 ms differ by 300, under 500, so the callback runs
                // and counting restarts; taps exactly 500 ms apart do not count.
                if ((secondClickTime - firstClickTime) < intervalMillis) {
                    if (null != callback) {
                        this.callback.onDoubleClick();
                    }
                    firstClickTime = 0;
                    clickCount = 0;
                } else {
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                }
                secondClickTime = 0;
            }
        }
    }

}
