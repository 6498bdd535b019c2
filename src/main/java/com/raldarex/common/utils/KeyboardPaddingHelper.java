/*
 * Keeps a view's bottom padding equal to the height hidden by the soft keyboard. A global-layout
 * listener on the activity's decor view compares the visible window frame with the display height
 * on every layout pass. The constructor registers the listener and detach removes it. Until detach
 * is called, the decor view's observer keeps the listener and, through it, both views.
 */
package com.raldarex.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Prevent keyboard cover the buttom content of the screen
 * By changing the container paddingbottom value
 */
public class KeyboardPaddingHelper
{

    public View decorView;
    public View targetView;

    public android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                    // A display height of 2000 and a visible frame bottom of 1200 give a padding
                    // of 800.
                    int keybordHeight = screenHeight - r.bottom;
                    if (keybordHeight != 0)
                    {
                        // Padding is set only when the value changes, because a padding change
                        // starts another layout and so another callback; left, top and right
                        // padding are overwritten with 0.
                        if (targetView.getPaddingBottom() != keybordHeight)
                        {
                            targetView.setPadding(0, 0, 0, keybordHeight);
                        }
                    }
                    else
                    {
                        if (targetView.getPaddingBottom() != 0)
                        {
                            targetView.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            };


    public KeyboardPaddingHelper(Activity activity, View targetView)
    {
        decorView = activity.getWindow().getDecorView();
        this.targetView = targetView;
        // The field initializer has already run at this point, so the listener being registered is
        // never null.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    public void detach()
    {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

}
