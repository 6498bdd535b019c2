/*
 * Waiting dialog with a scrollable message and an optional row of buttons, each of which reports
 * its id to the presenter. The message keeps its scroll position when it is replaced. A listener
 * records the last offset, and showError detaches it, sets the text, scrolls back and attaches it
 * again. Text given before the view is built is stored and shown in onBuildContent.
 */
package com.raldarex.app.diag.dialogs;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.callbacks.EnabledCheckCallback;
import app.ui.callbacks.ListNameView;

import com.raldarex.app.widgets.FastScrollView;
import com.raldarex.diag.datas.WaitingDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.Iterator;
import java.util.List;

public class WaitingDialog extends BaseDialogFragment<EnabledCheckCallback> implements ListNameView {
    public TextView messageView;
    public String message;
    public FastScrollView scrollView;
    public int scrollY;
    public View loadingView;

    @Override
    public void reset() {
        // reset scrollView to default
        super.reset();

        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (messageView != null) {
            messageView.setText(null);
        }
    }

    /**
     * Synchronized, so that calls from different threads don't interleave their removing and
     * adding of buttons.
     */
    @Override
    public synchronized void showItems(List list) {
        if (list != null && list.size() > 0) {
            setBottomVisibility(View.VISIBLE);
            // Collects the ids in the list, for example {2, 5}, and removes those buttons first,
            // so that repeated calls replace them instead of adding them twice.
            int[] ids = new int[list.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((WaitingDiagData.ButtonInfo) list.get(i)).getId();
            }
            removeButtons(ids);

            for (Iterator it = list.iterator(); it.hasNext(); ) {
                WaitingDiagData.ButtonInfo button = (WaitingDiagData.ButtonInfo) it.next();
                // A null entry ends the loop, so the buttons after it are not added.
                if (button == null) {
                    return;
                }

                addButtonWithText(button.getId(), button.getLabel(), buttonId -> {
                    // Passes the clicked id to the presenter. The click handler returns false
                    // whatever the result.
                    if (presenter != null) {
                        ((EnabledCheckCallback) presenter).isAvailable(buttonId);
                    }
                    return false;
                });
            }
        } else {
            // A null or empty list hides the button bar.
            setBottomVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMessage) {
        message = errorMessage;
        // Before the content is built, only the text is stored, and onBuildContent shows it later.
        if (messageView == null) {
            return;
        }
        // Detached so that scroll events from the text change don't overwrite scrollY before the
        // view is moved back to it.
        scrollView.setIScrollListener(null);

        messageView.setText(message);

        scrollView.scrollTo(0, scrollY);
        scrollView.setIScrollListener(scrollListener);
    }

    public final FastScrollView.ScrollListener scrollListener = new FastScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Stores the previous vertical offset reported by the scroll event.
            scrollY = oldt;
        }
    };

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        loadingView = inflater.inflate(R.layout.layout_dialog_loading_wait, viewGroup);
        messageView = (TextView) loadingView.findViewById(R.id.tv_dialog_message);
        // Lets the text view scroll its own content as well as sit inside the scroll view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(String.valueOf(message));

        scrollView = loadingView.findViewById(R.id.scroll_view);
        scrollView.setIScrollListener(scrollListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the loading layout across the full width of the middle area.
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        setMiddleView(loadingView);
    }
}
