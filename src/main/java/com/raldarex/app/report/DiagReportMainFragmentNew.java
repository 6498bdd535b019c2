/*
 * Hosts the diagnostic report screen: a tab strip and a pager over three child lists (pre, post
 * and compare reports), plus a search box and a time-range button. getTabItems finds or builds the
 * three children once and keeps them in fields, and every later control reaches the children
 * through those fields. Typing in the search box sends a trimmed keyword to each child. Picking an
 * entry in the time popup stores a code in timeRange and passes it on through refreshSubFragments.
 * The key and touch handlers act on the children and the search box, so they depend on
 * onViewCreated having bound the views and built the tabs.
 */
package com.raldarex.app.report;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.google.android.material.tabs.TabLayout;

import ui.input.SimpleTextWatcher;

import app.diag.report.ReportPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_diag_report_main_layout_new0)
public class DiagReportMainFragmentNew extends BaseFragment {
    public TabLayout tabLayout;
    public ButtonBgUi selectTimeButton;
    public EditText searchEdit;
    public ViewPager viewPager;
    public ReportPagerAdapter pagerAdapter;
    /**
     * Raw list of TabInfo, filled once by getTabItems and handed to the pager adapter; it stays
     * null until that first call.
     */
    public List tabItems;
    /**
     * The three children are assigned only in getTabItems and are null before it runs, which is
     * why refreshSubFragments and onKeyDown check each one for null.
     */
    public DiagReportMainSubFragment preReportFragment;
    public DiagReportMainSubFragment postReportFragment;
    public DiagReportMainSubCompareFragment compareFragment;
    /**
     * Range code shared with the children: 0 is the last week, 1 the last month, 2 the last half
     * year and 3 all time, as the popup handlers set it; the default 3 matches the all-time
     * choice.
     */
    public int timeRange = 3;// 0,1,2,3

    /**
     * Static getters over the child fields; the search watcher in onViewCreated reads the children
     * through them, so it always sees whatever getTabItems last assigned.
     */
    public static DiagReportMainSubCompareFragment getCompareFragment(DiagReportMainFragmentNew diagReportMainFragmentNew) {
        return diagReportMainFragmentNew.compareFragment;
    }

    public static DiagReportMainSubFragment getPostReportFragment(DiagReportMainFragmentNew diagReportMainFragmentNew) {
        return diagReportMainFragmentNew.postReportFragment;
    }

    public static DiagReportMainSubFragment getPreReportFragment(DiagReportMainFragmentNew diagReportMainFragmentNew) {
        return diagReportMainFragmentNew.preReportFragment;
    }

    /**
     * Editor-action handler for the search box: on the search action it hides the soft keyboard
     * and returns true, so the action counts as handled.
     */
    private boolean hideKeyboardOnSearch(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any editor action other than search is left to the default handling by returning false.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    private void onSelectTimeClick(View view) {
        showTimeSelectPopup();
    }

    /**
     * Each of the four popup handlers follows the same order: store the code, dismiss the popup
     * that opened it, relabel the button, then push the code to the children. Here the code is 0,
     * for the last week.
     */
    private void onWithinWeekSelected(PopupWindow popupWindow, View view) {
        timeRange = 0;
        popupWindow.dismiss();
        selectTimeButton.setText(R.string.pop_within_week);
        refreshSubFragments();
    }

    /**
     * Pushes timeRange to each child that exists; the compare child's setTimeRange reloads its
     * main list from its presenter with the new range.
     */
    public final void refreshSubFragments() {
        if (preReportFragment != null) {
            preReportFragment.setTimeRange(timeRange);
        }
        if (postReportFragment != null) {
            postReportFragment.setTimeRange(timeRange);
        }
        if (compareFragment != null) {
            compareFragment.setTimeRange(timeRange);
        }
    }

    /**
     * Builds the tab list on the first call only, so the children are looked up or made once per
     * fragment instance and later calls return the same list. The list order fixes the pager
     * position: index 0 is pre, 1 is post and 2 is compare, which both the tag suffixes below and
     * onKeyDown rely on.
     */
    public final List getTabItems() {
        if (tabItems == null) {
            tabItems = new ArrayList();
            // Tabs the system restored with this fragment (rotation, process restore) are the ones
            // the pager shows again, under its tags; they are kept, and only missing ones are made.
            preReportFragment = (DiagReportMainSubFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
            postReportFragment = (DiagReportMainSubFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
            compareFragment = (DiagReportMainSubCompareFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":2");
            // New children get the type codes 1, 2 and 3 together with the host navigator; these
            // codes are separate from the pager positions 0 to 2.
            if (preReportFragment == null) preReportFragment = DiagReportMainSubFragment.newInstance(1, fragmentHost);
            if (postReportFragment == null) postReportFragment = DiagReportMainSubFragment.newInstance(2, fragmentHost);
            if (compareFragment == null) compareFragment = DiagReportMainSubCompareFragment.newInstance(3, fragmentHost);
            tabItems.add(new TabInfo((int) R.string.title_pre_report, preReportFragment));
            tabItems.add(new TabInfo((int) R.string.title_post_report, postReportFragment));
            tabItems.add(new TabInfo((int) R.string.title_compare_report, compareFragment));
        }
        return tabItems;
    }


    /**
     * Code 1, for the last month.
     */
    private void onWithinMonthSelected(PopupWindow popupWindow, View view) {
        timeRange = 1;
        popupWindow.dismiss();
        selectTimeButton.setText(R.string.pop_within_month);
        refreshSubFragments();
    }

    /**
     * Code 2, for the last half year.
     */
    private void onWithinHalfYearSelected(PopupWindow popupWindow, View view) {
        timeRange = 2;
        popupWindow.dismiss();
        selectTimeButton.setText(R.string.pop_within_half_year);
        refreshSubFragments();
    }

    /**
     * Code 3, with no time limit, the same as the initial value of timeRange.
     */
    private void onAllTimeSelected(PopupWindow popupWindow, View view) {
        timeRange = 3;
        popupWindow.dismiss();
        selectTimeButton.setText(R.string.pop_with_all_time);
        refreshSubFragments();
    }

    /**
     * Builds a new popup on every click, and each row's listener captures that popup so its
     * handler can dismiss it. The popup wraps its content on both axes.
     */
    public final void showTimeSelectPopup() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_diag_report_select_time_layout, null);
        TextView tvWeek = contentView.findViewById(R.id.tv_week);
        TextView tvMonth = contentView.findViewById(R.id.tv_month);
        TextView tvHalfYear = contentView.findViewById(R.id.tv_half_year);
        TextView tvAllTime = contentView.findViewById(R.id.tv_all_time);
        ApplicationUtil.resetLimitFontSize(context, 1.0f, tvWeek, tvMonth, tvHalfYear, tvAllTime);
        tvWeek.setOnClickListener(view -> onWithinWeekSelected(popupWindow, view));
        tvMonth.setOnClickListener(view -> onWithinMonthSelected(popupWindow, view));
        tvHalfYear.setOnClickListener(view -> onWithinHalfYearSelected(popupWindow, view));
        tvAllTime.setOnClickListener(view -> onAllTimeSelected(popupWindow, view));
        popupWindow.setContentView(contentView);
        // A non-null background combined with outside-touchable lets a tap outside the popup
        // dismiss it, and focusable lets the popup take key input such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        // The button's position in window coordinates is the anchor for the offsets below. For
        // example, a button at (200, 400) on a 3x screen, where 7dp is 21px and 17dp is 51px, puts
        // the popup at (179, 451).
        selectTimeButton.getLocationInWindow(location);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // No gravity means absolute window coordinates, so the popup sits 7dp left of the button
        // and 17dp below the button's top edge.
        popupWindow.showAtLocation(selectTimeButton, Gravity.NO_GRAVITY, (int) (((float) location[0]) - getResources().getDimension(R.dimen.dp_7)), (int) (((float) location[1]) + getResources().getDimension(R.dimen.dp_17)));
    }

    /**
     * On a finger-down, KeyboardUtils first gets the event along with searchEdit to decide whether
     * to hide the keyboard; every event then still goes to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(motionEvent, searchEdit, getActivity());
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Key handling picks the child of the visible page: 0 is pre, 1 is post and any other position
     * is compare. If that child is in multi-select, the key leaves multi-select and is consumed;
     * otherwise it goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (viewPager.getCurrentItem() == 0) {
            if (preReportFragment != null && preReportFragment.isMultiSelectMode()) {
                preReportFragment.exitMultiSelect();
                return true;
            }
        } else if (1 == viewPager.getCurrentItem()) {
            if (postReportFragment != null && postReportFragment.isMultiSelectMode()) {
                postReportFragment.exitMultiSelect();
                return true;
            }
        } else if (compareFragment != null && compareFragment.isMultiSelect()) {
            compareFragment.exitMultiSelect();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Binds the views, wires the search and time controls, then builds the tabs and the pager;
     * getTabItems has to run before the adapter is made, because the adapter receives its list.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        tabLayout = view.findViewById(R.id.tab_layout);
        selectTimeButton = view.findViewById(R.id.btn_select_time);
        searchEdit = view.findViewById(R.id.et_search);
        viewPager = view.findViewById(R.id.vp);
        // On each edit the text becomes a keyword sent to every existing child. Empty text becomes
        // null and any other text is trimmed, so "  abs " becomes "abs" and a field holding only
        // spaces becomes an empty string.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (getPreReportFragment(DiagReportMainFragmentNew.this) != null) {
                    getPreReportFragment(DiagReportMainFragmentNew.this).setSearchKeyword(TextUtils.isEmpty(editable) ? null : editable.toString().trim());
                }
                if (getPostReportFragment(DiagReportMainFragmentNew.this) != null) {
                    getPostReportFragment(DiagReportMainFragmentNew.this).setSearchKeyword(TextUtils.isEmpty(editable) ? null : editable.toString().trim());
                }
                if (getCompareFragment(DiagReportMainFragmentNew.this) != null) {
                    getCompareFragment(DiagReportMainFragmentNew.this).setSearchKeyword(TextUtils.isEmpty(editable) ? null : editable.toString().trim());
                }
            }
        });
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> hideKeyboardOnSearch(textView, actionId, keyEvent));
        selectTimeButton.setOnClickListener(v -> onSelectTimeClick(v));
        List tabItems = getTabItems();
        for (TabInfo tabInfo : (List<TabInfo>) tabItems) {
            tabLayout.addTab(tabLayout.newTab().setText(tabInfo.getTitleResId()));
        }
        pagerAdapter = new ReportPagerAdapter(getActivity(), getChildFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers both neighbours of any of the three pages, so the pager keeps all
        // three children while they are off screen and they keep receiving search and time
        // updates.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager, true);
        ApplicationUtil.fitFontSize(context, selectTimeButton);
        ApplicationUtil.fitFontSize(context, searchEdit);
    }
}
