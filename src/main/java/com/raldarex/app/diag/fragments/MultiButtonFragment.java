/*
 * Diagnostic page that shows a message text above a row of buttons supplied through SelectionView.
 * showChoices reuses the existing Button children, removes extras and creates missing ones with
 * ButtonFactory. Each button's view id is set to its ButtonInfo id, and a click sends that id to
 * presenter.isIndexValid. When the scrollable row holds more than four buttons, reaching either
 * end swaps the visible left and right arrows. onReset scrolls the message back to the top and
 * clears it, and title updates are posted on LiveEventBus instead of being set here.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.log.Logger;
import app.ui.ButtonFactory;
import app.ui.callbacks.IndexCheckCallback;
import app.ui.callbacks.SelectionView;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.scrollView.ExtendedHorizontalScrollView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import skin.util.SkinViewUtils;

@ContentLayout(resId = R.layout.fragment_diag_multi_button)
@SuppressLint("NonConstantResourceId")
public class MultiButtonFragment extends BaseDiagFragment<IndexCheckCallback> implements SelectionView {

    public final ButtonFactory buttonFactory = new ButtonFactory();

    public boolean scrolledToEnd = false;
    public boolean scrolledToStart = false;
    public TextView messageView;
    public ScrollView messageScroll;
    public View leftArrow, rightArrow;


    /**
     * The clicked view's id is the ButtonInfo id assigned in showChoices, so the presenter
     * receives the button's own id rather than its position.
     */
    private void onButtonClick(View hostView) {
        int data = hostView.getId();
        if (presenter != null) {
            presenter.isIndexValid(data);
        }
    }

    public final View.OnClickListener buttonClickListener = this::onButtonClick;

    @Override
    public void showChoices(List list) {
        // Lists that arrive while the view is missing or hidden are dropped rather than queued.
        if (bottomLayout == null || !isVisible()) {
            return;
        }
        if (list == null || list.size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            int size = list.size();
            int countView = bottomLayout.getChildCount();
            new StringBuilder().append("onUpdateButtonList: count=").append(size).append(",countView=").append(countView);
            // Surplus children are removed from the tail; for size 3 and 5 children, skin handling
            // covers the range from index 3 with count 2, then removeViews(3, 2) removes them. If
            // that fails, every child is removed, and the loop below creates all the buttons
            // again.
            if (size < countView) {
                try {
                    if (getActivity() != null)
                        SkinViewUtils.applySkinRange(bottomLayout, getActivity(), size, countView - size);
                    bottomLayout.removeViews(size, countView - size);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        SkinViewUtils.applySkin(bottomLayout, getActivity());
                    bottomLayout.removeAllViews();
                }
            }
            // A null entry is skipped, so it neither updates the child at that index nor adds a
            // button.
            for (int i = 0; i < size; i++) {
                Button button = (Button) bottomLayout.getChildAt(i);
                MessageDiagData.ButtonInfo buttonInfo = (MessageDiagData.ButtonInfo) list.get(i);
                if (buttonInfo != null) {
                    if (button == null) {
                        // New buttons are created with the total count, which the factory receives
                        // for sizing, and are bound to the shared click listener.
                        button = buttonFactory.createSquareButton(getActivity(), size, buttonInfo.getId(), buttonInfo.getLabel(), buttonInfo.isEnable(), false, buttonClickListener);
                        bottomLayout.addView(button);
                    } else {
                        button.setId(buttonInfo.getId());
                        button.setText(buttonInfo.getLabel());
                        button.setEnabled(buttonInfo.isEnable());
                    }
                }
            }
        }
    }

    @Override
    public void selectItem(String text) {
        if (messageView != null) {
                messageView.setText(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (titleBar != null) {
            // Title item 5 is disabled again on every resume.
            titleBar.setItemEnabled(5, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.verbose("MultiButtonFragment", "当前页面： MultiButtonFragment");
        messageView = view.findViewById(R.id.tv_message);
        messageScroll = view.findViewById(R.id.scrollview_message);
        HorizontalScrollView bottomLayoutScroll = view.findViewById(R.id.scrollview_bottom_content);
        if (bottomLayoutScroll instanceof ExtendedHorizontalScrollView) {
            leftArrow = view.findViewById(R.id.leftIvBtn);
            rightArrow = view.findViewById(R.id.rightIvBtn);
            ((ExtendedHorizontalScrollView) bottomLayoutScroll).setScrollStateListener(new ExtendedHorizontalScrollView.ScrollStateListener() {

                @Override
                public void onLeaveStart() {
                }

                @Override
                public void onReachStart() {
                    // With four or fewer buttons the arrows are left as they are.
                    if (bottomLayout.getChildCount() <= 4) {
                        return;
                    }
                    leftArrow.setVisibility(View.INVISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    scrolledToEnd = true;
                }

                @Override
                public void onLeaveEnd() {
                }

                @Override
                public void onReachEnd() {
                    if (bottomLayout.getChildCount() <= 4) {
                        return;
                    }
                    scrolledToStart = true;
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onUpdateTitle(String type, String title) {
        // The type argument is ignored; only the title text is posted to the event bus.
        LiveEventBus.get("LIVEEVENTBUS_UPDATE_DIAGNOSE_TITLE").post(title);
    }

    @Override
    public void onReset() {
        super.onReset();
        if (messageScroll != null) {
            messageScroll.scrollTo(0, 0);
        }
        if(messageView !=null){
            messageView.setText(null);
        }
    }
}
