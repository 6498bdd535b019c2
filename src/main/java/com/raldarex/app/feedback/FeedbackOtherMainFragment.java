/*
 * Hosts two FeedbackOtherFragment pages, of type 1 and type 2, in a ViewPager with tabs, and
 * drives both from one search box and one time-range button. getTabs creates or recovers the two
 * child fragments, and onViewCreated hands them to the pager adapter and the tab layout. Text
 * typed in the search box and the range picked in the popup are pushed to both children through
 * setKeyword and setTimeRange, so both pages use the same filter. Key presses first go to the
 * visible page so it can leave select mode.
 */
package com.raldarex.app.feedback;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.google.android.material.tabs.TabLayout;

import app.diag.adapter.DataStreamPagerAdapter;
import ui.input.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_feedback_other_main_layout)
@SuppressLint("NonConstantResourceId")
public class FeedbackOtherMainFragment extends BaseFragment  {
    /**
     * Page 0 child, of type 1; it stays null until getTabs runs.
     */
    public FeedbackOtherFragment diagFragment;
    public FeedbackOtherFragment otherFragment;
    /**
     * Built once by getTabs and passed to the pager adapter, holding TabInfo entries in page
     * order.
     */
    public List tabs; // List<TabInfo>
    public ButtonBgUi timeButton;
    public EditText searchEdit;
    public ViewPager viewPager;

    // 0 = week, 1 = month, 2 = half year, 3 = all time
    public int timeRange = 3;

    private void onSelectTimeClick(View v) {
        showTimePopup();
    }

    /**
     * Each of the four handlers stores its range code, closes the popup, shows the matching label
     * on the button and pushes the code to both pages; for example, picking month sets 1.
     */
    private void onSelectWeek(PopupWindow popupWindow, View v) {
        timeRange = 0;
        popupWindow.dismiss();
        timeButton.setText(R.string.pop_within_week);
        notifyTimeRangeChanged();
    }

    private void onSelectMonth(PopupWindow popupWindow, View v) {
        timeRange = 1;
        popupWindow.dismiss();
        timeButton.setText(R.string.pop_within_month);
        notifyTimeRangeChanged();
    }

    private void onSelectHalfYear(PopupWindow popupWindow, View v) {
        timeRange = 2;
        popupWindow.dismiss();
        timeButton.setText(R.string.pop_within_half_year);
        notifyTimeRangeChanged();
    }

    private void onSelectAllTime(PopupWindow popupWindow, View v) {
        timeRange = 3;
        popupWindow.dismiss();
        timeButton.setText(R.string.pop_with_all_time);
        notifyTimeRangeChanged();
    }

    /**
     * Either page can still be null if getTabs has not run, so each one is updated on its own.
     */
    public final void notifyTimeRangeChanged() {
        if (diagFragment != null) {
            diagFragment.setTimeRange(timeRange);
        }

        if (null != otherFragment) {
            otherFragment.setTimeRange(timeRange);
        }
    }

    public final List getTabs() {
        if (null == tabs) {
            tabs = new ArrayList<TabInfo>();
            // Tabs the system restored with this fragment (rotation, process restore) are the ones
            // the pager shows again, under its tags; they are kept, and only missing ones are made.
            diagFragment = (FeedbackOtherFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
            if (diagFragment == null) diagFragment = FeedbackOtherFragment.newInstance(getActivity(), 1,fragmentHost);
            otherFragment = (FeedbackOtherFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
            if (otherFragment == null) otherFragment = FeedbackOtherFragment.newInstance(getActivity(), 2,fragmentHost);
            // Page 0 is type 1 and page 1 is type 2, and the tab titles follow the same order.
            tabs.add(new TabInfo(R.string.title_diag_complaint, diagFragment));
            tabs.add(new TabInfo(R.string.title_other_complaint, otherFragment));
        }

        return tabs;
    }

    /**
     * A new popup is built on each call, and its four options are wired to the handlers above with
     * this popup so each one can dismiss it.
     */
    public final void showTimePopup() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View contentView =  layoutInflater.inflate(R.layout.pop_diag_report_select_time_layout, null);
        TextView weekTv = contentView.findViewById(R.id.tv_week);
        TextView monthTv = contentView.findViewById(R.id.tv_month);
        TextView halfYearTv = contentView.findViewById(R.id.tv_half_year);
        TextView allTimeTv = contentView.findViewById(R.id.tv_all_time);
        ApplicationUtil.resetLimitFontSize(context, 1.0f , weekTv, monthTv, halfYearTv, allTimeTv);

        // 设置事件
        weekTv.setOnClickListener( v -> onSelectWeek(popupWindow, v));
        monthTv.setOnClickListener( v -> onSelectMonth(popupWindow, v));
        halfYearTv.setOnClickListener( v -> onSelectHalfYear(popupWindow, v));
        allTimeTv.setOnClickListener( v -> onSelectAllTime(popupWindow, v));

        // 设置弹窗风格
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景
        popupWindow.setOutsideTouchable(true);  // 触摸外面关闭
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点

        // 获取Button在窗口坐标系中的位置
        int[] location = new int[2];
        timeButton.getLocationInWindow(location);

        // 设置弹窗弹出位置
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Places the popup's top-left corner dp_7 to the left of the button's left edge and dp_17
        // below its top, in window coordinates; a button at (100, 400) with dp_7 = 7 and dp_17 =
        // 17 gives (93, 417).
        float x = location[0] - getResources().getDimension(R.dimen.dp_7);
        float y = location[1] + getResources().getDimension(R.dimen.dp_17);
        popupWindow.showAtLocation(timeButton, Gravity.NO_GRAVITY, (int) x, (int) y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of each gesture goes to KeyboardUtils together with the search
        // field, and every event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchEdit, getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whatever key arrives, if the visible page is in select mode it leaves that mode and the
        // key is consumed; otherwise the base class handles the key.
        int index = viewPager.getCurrentItem();
        if (index == 0) {
            if (null != diagFragment && diagFragment.isSelectMode()) {
                diagFragment.exitSelectMode();
                return true;
            }
        } else {
            if (null != otherFragment && otherFragment.isSelectMode()) {
                otherFragment.exitSelectMode();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, it shows the title_mine_email text through showError.
        showError(getString(R.string.title_mine_email));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        timeButton = view.findViewById(R.id.btn_select_time);
        searchEdit = view.findViewById(R.id.et_search);
        viewPager = view.findViewById(R.id.vp);
        // Empty text becomes a null keyword and anything else is trimmed: "  abc " gives "abc",
        // and three spaces give an empty string rather than null.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (diagFragment != null) {
                    diagFragment.setKeyword(TextUtils.isEmpty(s) ? null : s.toString().trim());
                }

                if (otherFragment != null) {
                    otherFragment.setKeyword(TextUtils.isEmpty(s) ? null : s.toString().trim());
                }
            }
        });

        timeButton.setOnClickListener( v -> onSelectTimeClick(v));

        // Tabs are added in list order, so tab positions match pager pages.
        List list = getTabs();
        for (Object obj : list) {
            TabInfo item = (TabInfo) obj;
            TabLayout.Tab tab = tabLayout.newTab().setText(item.getTitleResId());
            tabLayout.addTab(tab);
        }

        DataStreamPagerAdapter adapter = new DataStreamPagerAdapter(getActivity(), getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 3 keeps both child pages in place, including the one not
        // shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager, true);

        ApplicationUtil.fitFontSize(context, timeButton);
        ApplicationUtil.fitFontSize(context, searchEdit);
    }
}
