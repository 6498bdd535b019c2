/*
 * Message dialog whose buttons come from a list of button info objects and whose text can be
 * replaced while it is open. It keeps the scroll position when the text is replaced. A scroll
 * listener records the last offset, and selectItem detaches that listener, sets the new text,
 * scrolls back and attaches the listener again. Text set before the view is built is kept in
 * message and shown when the content is built.
 */
package com.raldarex.app.diag.dialogs;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.ButtonClickHandler;
import app.ui.callbacks.IndexCheckCallback;
import app.ui.callbacks.SelectionView;

import com.raldarex.app.widgets.FastScrollView;
import com.raldarex.businesslib.CommonUtilsKt;
import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.Iterator;
import java.util.List;

public class MessageDialog extends BaseDialogFragment<IndexCheckCallback> implements SelectionView {
    public TextView messageView;
    public String message;
    public View contentView;
    public FastScrollView scrollView;
    public int scrollY;

    @Override
    public void showChoices(List list) {
        // A null list hides the button bar. A non-null list replaces all buttons.
        if (list == null) {
            setBottomVisibility(View.GONE);
        } else {
            removeButtons();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                MessageDiagData.ButtonInfo button = (MessageDiagData.ButtonInfo) it.next();
                // A null entry ends the loop, so later entries are not added.
                if (button == null) {
                    return;
                }

                addButtonWithText(button.getId(), button.getLabel(), new ButtonClickHandler() {
                    @Override
                    public boolean onButtonClick(int buttonId) {
                        // Passes the clicked button's id to the presenter. The click handler
                        // returns false whatever the result.
                        if (presenter != null) {
                            ((IndexCheckCallback) presenter).isIndexValid(buttonId);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void selectItem(String message) {
        this.message = message;
        // Before the content is built, only the text is stored. onBuildContent shows it later as
        // plain text, while here it is rendered as HTML with clickable links.
        if (messageView != null) {
            // The listener is detached so that scroll events caused by the new text do not
            // overwrite scrollY before the view is moved back to it.
            scrollView.setIScrollListener(null);
            messageView.setText(CommonUtilsKt.htmlWithLinks(message));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            scrollView.scrollTo(0, scrollY);
            scrollView.setIScrollListener(scrollListener);
        }
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        contentView = inflater.inflate(R.layout.layout_diag_dialog_message, viewGroup);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setGravity(Gravity.LEFT);

        scrollView = contentView.findViewById(R.id.scrollview_message_dialog);
        setMiddleView(contentView);
        scrollView.setIScrollListener(scrollListener);
    }

    public final FastScrollView.ScrollListener scrollListener = new FastScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Stores the previous vertical offset reported by the scroll event, not the new one.
            scrollY = oldt;
        }
    };

    @Override
    public void reset() {
        // reset scrollView to default
        super.reset();
        // Views are null until the content is built, so reset is allowed to run before that.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (messageView != null) {
            messageView.setText(null);
        }
    }
}
