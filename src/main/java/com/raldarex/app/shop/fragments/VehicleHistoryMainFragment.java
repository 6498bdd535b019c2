/*
 * Shows the shop's vehicle history screen, where a ViewPager2 with TabLayout tabs holds a general
 * and a custom VehicleHistoryPageFragment. getTabs creates both pages once, for diagnose and
 * VIN-diagnose history from the SHOP_HISTORY launch source with no vehicle type. The search box
 * sends its trimmed text to both pages as a filter after every edit. The time popup sets timeRange
 * (0 week to 3 all time) and applyTimeRange pushes it to both pages. TabLayoutMediator gets each
 * tab title from configureTab, which reads the same list the adapter uses. The fragment also
 * handles input: a key press exits multi-select on the custom tab, and a touch-down can hide the
 * keyboard.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.adapter.DiagFragmentStateAdapter;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.google.android.material.tabs.TabLayout;

import ui.input.SimpleTextWatcher;

import org.jetbrains.annotations.NotNull;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_vehicle_history_main_layout)
public class VehicleHistoryMainFragment extends BaseFragment {

    public EditText searchInput;
    public ButtonBgUi timeSelectButton;
    public ViewPager2 viewPager;

    public VehicleHistoryPageFragment generalPage;

    /**
     * These static getters let the anonymous text watcher read the current page fields, which are
     * null until getTabs runs.
     */
    public static VehicleHistoryPageFragment getGeneralPage(VehicleHistoryMainFragment vehicleHistoryMainFragment) {
        return vehicleHistoryMainFragment.generalPage;
    }

    public static VehicleHistoryPageFragment getCustomPage(VehicleHistoryMainFragment vehicleHistoryMainFragment) {
        return vehicleHistoryMainFragment.customPage;
    }

    public VehicleHistoryPageFragment customPage;

    /**
     * The default 3 means all time. The popup handlers write 0 to 3, and applyTimeRange sends the
     * value to both pages.
     */
    public int timeRange = 3;
    public List tabs = null;

    /**
     * Handles only the search action, and only when a focused view exists to supply the window
     * token. It just hides the keyboard, because filtering already runs in afterTextChanged.
     * Returning false leaves all other actions to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    private void onTimeButtonClick(View v) {
        showTimePopup();
    }

    public final void applyTimeRange() {
        if (generalPage != null)
            generalPage.setPageIndex(timeRange);

        if (customPage != null)
            customPage.setPageIndex(timeRange);
    }

    /**
     * Leaves the tab untitled if the list is missing, the index is out of range or the entry is
     * null.
     */
    private void configureTab(TabLayout.Tab tab, int index) {
        if (tabs == null)
            return;
        if (index < 0 || index >= tabs.size())
            return;
        TabInfo tabInfo = (TabInfo) tabs.get(index);

        if (tabInfo != null) {
            tab.setText(tabInfo.getTitleResId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showErrorPageWithTitle("", "");
        this.showError(getString(R.string.title_vehicle_history));
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View rootView, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Building the tabs first means the pages exist before the watcher or adapter can use
        // them. It also means configureTab reads the same list the adapter shows.
        tabs = getTabs();
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);

        timeSelectButton = rootView.findViewById(R.id.btn_select_time);
        searchInput = rootView.findViewById(R.id.et_search);
        viewPager = rootView.findViewById(R.id.vp);


        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // An empty box sends null to clear the filter. Other text is trimmed first, so "
                // vin " filters by "vin".
                if (getGeneralPage(VehicleHistoryMainFragment.this) != null) {
                    getGeneralPage(VehicleHistoryMainFragment.this).setFilterText((TextUtils.isEmpty(editable) ? null : editable.toString().trim()));
                }
                if (getCustomPage(VehicleHistoryMainFragment.this) != null) {
                    getCustomPage(VehicleHistoryMainFragment.this).setFilterText((!TextUtils.isEmpty(editable) ? editable.toString().trim() : null));
                }
            }
        });
        searchInput.setOnEditorActionListener(this::onEditorAction);

        timeSelectButton.setOnClickListener(this::onTimeButtonClick);

        // The adapter receives this fragment as its host along with the shared tab list.
        DiagFragmentStateAdapter adapter = new DiagFragmentStateAdapter(context, tabs, this);
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both alive.
        viewPager.setOffscreenPageLimit(2);

        // attach links the tab strip to the pager, and configureTab sets each tab's title by
        // position.
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
        ApplicationUtil.fitFontSize(context,timeSelectButton);
        ApplicationUtil.fitFontSize(context,searchInput);
    }

    public final List getTabs() {
        if (tabs == null) {

            tabs = new ArrayList();

            int diagType = HistoryCategory.DIAGNOSE.getValue();
            int vinDiagType = HistoryCategory.VIN_DIAGNOSE.getValue();

            // Both pages share these two history categories and differ only in the index passed to
            // newInstance.
            int[] categories = new int[]{diagType, vinDiagType};
            // Passes null as the vehicle type and this fragment's fragmentHost as the navigator.
            generalPage = VehicleHistoryPageFragment.newInstance(getActivity(), 0,this.fragmentHost, null, LaunchSource.SHOP_HISTORY.getValue(), categories);
            customPage = VehicleHistoryPageFragment.newInstance(getActivity(), 1,this.fragmentHost, null, LaunchSource.SHOP_HISTORY.getValue(), categories);

            tabs.add(new TabInfo(R.string.title_vehicle_history_general, generalPage));
            tabs.add(new TabInfo(R.string.title_vehicle_history_custom, customPage));

            //reg callback
            generalPage.setListener(pageListener);
            customPage.setListener(pageListener);
        }

        return tabs;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev,searchInput,getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(1 == viewPager.getCurrentItem()){
            if(customPage!=null&&customPage.isMultiSelect()){
                customPage.exitMultiSelect();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public VehicleHistoryPageFragment.PageListener pageListener = new VehicleHistoryPageFragment.PageListener() {
    };

    /**
     * Builds a new popup on every call, and each option's listener captures the window so it can
     * dismiss it.
     */
    public final void showTimePopup() {
        PopupWindow window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_diag_report_select_time_layout, null);
        TextView tvWithinWeek = contentView.findViewById(R.id.tv_week);
        TextView tvWithinMonth = contentView.findViewById(R.id.tv_month);
        TextView tvWithinHalfYear = contentView.findViewById(R.id.tv_half_year);
        TextView tvWithinAllTime = contentView.findViewById(R.id.tv_all_time);
        ApplicationUtil.resetLimitFontSize(context,1.0f,tvWithinWeek,tvWithinMonth,tvWithinHalfYear,tvWithinAllTime);
        tvWithinWeek.setOnClickListener(v -> onWeekPicked(window, v));
        tvWithinMonth.setOnClickListener(v -> onMonthPicked(window, v));
        tvWithinHalfYear.setOnClickListener(v -> onHalfYearPicked(window, v));
        tvWithinAllTime.setOnClickListener(v -> onAllTimePicked(window, v));

        window.setContentView(contentView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        int xy[] = new int[2];
        timeSelectButton.getLocationInWindow(xy);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);


        // Places the popup dp_7 left of and dp_17 below the button's top-left in window
        // coordinates. If those dimens were 21 and 51 px, a button at (200, 300) would put it at
        // (179, 351).
        window.showAtLocation(timeSelectButton, Gravity.NO_GRAVITY, (int)(xy[0] - getResources().getDimension(R.dimen.dp_7)),
               (int) (xy[1] + getResources().getDimension(R.dimen.dp_17)));
    }

    /**
     * Each handler sets timeRange, dismisses the popup and relabels the button. It then sends the
     * range to both pages through applyTimeRange.
     */
    private void onWeekPicked(PopupWindow window, View v) {
        timeRange = 0;
        window.dismiss();
        timeSelectButton.setText(R.string.pop_within_week);
        applyTimeRange();
    }

    private void onMonthPicked(PopupWindow window, View v) {
        timeRange = 1;
        window.dismiss();
        timeSelectButton.setText(R.string.pop_within_month);
        applyTimeRange();
    }

    private void onHalfYearPicked(PopupWindow window, View v) {
        timeRange = 2;
        window.dismiss();
        timeSelectButton.setText(R.string.pop_within_half_year);
        applyTimeRange();
    }

    private void onAllTimePicked(PopupWindow window, View v) {
        timeRange = 3;
        window.dismiss();
        timeSelectButton.setText(R.string.pop_with_all_time);
        applyTimeRange();
    }
}
