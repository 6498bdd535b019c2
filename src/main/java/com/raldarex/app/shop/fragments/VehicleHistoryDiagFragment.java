/*
 * Shows a two-tab vehicle history screen for one vehicle, with a ViewPager holding a general and a
 * custom VehicleHistoryPageFragment. getTabs builds both pages once and caches them, so the
 * adapter and the page listener use the same instances. A time popup anchored to the select-time
 * view sets timeRange (0 week, 1 month, 2 half year, 3 all time) and applyTimeRange pushes it to
 * both pages. The buttons, the pager's page listener and onResume all route through selectTab,
 * which keeps the button highlight in step with currentTab; onPageSelected saves the page in
 * KvStore and onResume restores it. As a ModuleRegistry, isModuleActive picks the active module id
 * from vehicleType, and removeModule passes its text to both pages as a filter.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;

import app.data.DiagTypes;
import app.navigation.FragmentNavigator;
import app.navigation.ModuleRegistry;
import app.diag.adapter.DataStreamPagerAdapter;
import app.state.InputWatcherManager;
import app.storage.KvStore;
import app.ui2.ContentLayoutFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_vehicle_history_diag_layout)
@TitleLayout(type = 0)
public class VehicleHistoryDiagFragment extends ContentLayoutFragment implements ModuleRegistry, View.OnClickListener {

    public Button generalButton;
    public Button customButton;
    public TextView selectTimeView;
    public ViewPager viewPager;
    /**
     * getTabs fills this with two TabInfo entries, general at index 0 and custom at index 1.
     * switchTab, the buttons and onPageSelected all depend on that order.
     */
    public List tabs;
    public String vehicleType;
    public FragmentNavigator vehicleInfo;
    public int[] categories;
    public int source;
    /**
     * Written only by selectTab. The buttons react only to 0 or 1.
     */
    public int currentTab = 0;

    /**
     * Both pages stay null until getTabs runs, which is why applyTimeRange and removeModule check
     * them for null.
     */
    public VehicleHistoryPageFragment generalPage;
    public VehicleHistoryPageFragment customPage;

    /**
     * The default 3 means all time. Values 0 to 3 match the four popup choices and reach
     * setPageIndex on each page unchanged.
     */
    public int timeRange = 3;

    private void onSelectTimeClicked(View v) {
        showTimePopup();
    }

    /**
     * Builds a new popup on every call. Each option's listener captures this window so it can
     * dismiss it after a choice.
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
        tvWithinWeek.setOnClickListener(v -> onWeekSelected(window, v));
        tvWithinMonth.setOnClickListener(v -> onMonthSelected(window, v));
        tvWithinHalfYear.setOnClickListener(v -> onHalfYearSelected(window, v));
        tvWithinAllTime.setOnClickListener(v -> onAllTimeSelected(window, v));

        window.setContentView(contentView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup close it without
        // picking a range.
        window.setFocusable(true);

        int xy[] = new int[2];
        // Window coordinates of the anchor's top-left corner, used to place the popup below.
        selectTimeView.getLocationInWindow(xy);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);

        // Puts the popup's top-left at the anchor's right edge, dp_21 below its top. For example,
        // an anchor at x=100 that is 80 px wide gives x=180.
        window.showAtLocation(selectTimeView, Gravity.NO_GRAVITY, xy[0] + selectTimeView.getMeasuredWidth(),
                (int) (xy[1] + getResources().getDimension(R.dimen.dp_21)));
    }

    /**
     * Each option handler sets timeRange, dismisses the popup and shows the label that
     * updateTimeLabel uses for the same value. It then sends the range to both pages.
     */
    private void onWeekSelected(PopupWindow window, View v) {
        timeRange = 0;
        window.dismiss();
        selectTimeView.setText(R.string.pop_within_week);
        applyTimeRange();
    }

    private void onMonthSelected(PopupWindow window, View v) {
        timeRange = 1;
        window.dismiss();
        selectTimeView.setText(R.string.pop_within_month);
        applyTimeRange();
    }

    private void onHalfYearSelected(PopupWindow window, View v) {
        timeRange = 2;
        window.dismiss();
        selectTimeView.setText(R.string.pop_within_half_year);
        applyTimeRange();
    }

    private void onAllTimeSelected(PopupWindow window, View v) {
        timeRange = 3;
        window.dismiss();
        selectTimeView.setText(R.string.pop_with_all_time);
        applyTimeRange();
    }

    /**
     * Both pages always receive the same index. A page that getTabs has not yet created is
     * skipped.
     */
    public final void applyTimeRange() {
        if (generalPage != null)
            generalPage.setPageIndex(timeRange);

        if (customPage != null)
            customPage.setPageIndex(timeRange);
    }

    /**
     * Stores its arguments in fields rather than in a Bundle. getTabs later passes vehicleInfo,
     * vehicleType, source and categories to both pages, so they must be set before the view is
     * created. With no varargs given, categories is an empty array.
     */
    public static VehicleHistoryDiagFragment newInstance(FragmentNavigator vehicleInfo,
                                            int source,
                                            String vehicleType,
                                            int... categories) {
        VehicleHistoryDiagFragment fragment = new VehicleHistoryDiagFragment();
        fragment.setVehicleInfo(vehicleInfo);
        fragment.setVehicleType(vehicleType);
        fragment.setSource(source);
        fragment.setCategories(categories);
        return fragment;
    }

    /**
     * At most one id returns true. A TPMS vehicle with launch source 31 matches only
     * ID_TPMS_VEHICLE. Otherwise a type supported by DiagTypes matches ID_SPECIAL_FUNC, and any
     * other type matches ID_VEHICLE_INFO. A TPMS vehicle with a different source falls through to
     * the later checks.
     */
    @Override
    public boolean isModuleActive(String moduleId) {
        if (TextUtils.equals(vehicleType, "TPMS")) {
            int param = VehicleDiagManager.getInstance().getLaunchSource();
            if (param == 31) {
                return  "ID_TPMS_VEHICLE".equals(moduleId);
            }
        }
        if (DiagTypes.isSupported(vehicleType)) {
            return  "ID_SPECIAL_FUNC".equals(moduleId);
        }
        return  "ID_VEHICLE_INFO".equals(moduleId);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        generalButton = rootView.findViewById(R.id.generalBtn);
        customButton = rootView.findViewById(R.id.custonBtn);

        generalButton.setOnClickListener(this);
        customButton.setOnClickListener(this);

        selectTimeView = rootView.findViewById(R.id.btn_select_time);
        viewPager = rootView.findViewById(R.id.vp);


        selectTimeView.setOnClickListener(this::onSelectTimeClicked);
        // This local shadows the field, but getTabs also assigns the field, so both refer to the
        // same list.
        List tabs = getTabs();

        DataStreamPagerAdapter adapter = new DataStreamPagerAdapter(getActivity(), getChildFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both pages alive while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        this.onTabPageSelected(viewPager.getCurrentItem());
        ApplicationUtil.fitFontSize(context,selectTimeView);
        //设置默认时间显示
        updateTimeLabel();
    }

    /**
     * Creates the pages only on the first call. The 0 and 1 passed to newInstance tell general
     * from custom. Later calls return the cached list and the same fragment instances.
     */
    public List getTabs() {
        if (tabs == null) {
            this.tabs = new ArrayList();
            this.generalPage = VehicleHistoryPageFragment.newInstance(getActivity(), 0,vehicleInfo, vehicleType, source, categories);
            this.customPage = VehicleHistoryPageFragment.newInstance(getActivity(), 1,vehicleInfo, vehicleType, source, categories);
            this.tabs.add(new TabInfo(R.string.title_vehicle_history_general, generalPage));
            this.tabs.add(new TabInfo(R.string.title_vehicle_history_custom, customPage));
        }
        return tabs;
    }
    /**
     * A value outside 0 to 3 leaves the current text unchanged.
     */
    public final void updateTimeLabel() {
        switch (timeRange){
        case 0:
            selectTimeView.setText(R.string.pop_within_week);
            break;
        case 1:
            selectTimeView.setText(R.string.pop_within_month);
            break;
        case 2:
            selectTimeView.setText(R.string.pop_within_half_year);
            break;
        case 3:
            selectTimeView.setText(R.string.pop_with_all_time);
            break;
        default:
           break;
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.generalBtn:
                switchTab(0);
                break;

            case R.id.custonBtn:
                switchTab(1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputWatcherManager.getInstance().removeListener(this);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        InputWatcherManager.getInstance().addListener(this);
        // Restores the page that onPageSelected last saved. It defaults to 0, the general tab.
        int page = KvStore.getKv().getInt("sp_tab_current_page_vehicle_history_diag", 0);

        // This runs before the listener is attached, so restoring the page does not fire
        // onPageSelected or save the value again.
        this.switchTab(page);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Calls onTabPageSelected directly. ViewPager does not report a page it is already on, and the
     * listener may not be attached yet, so the buttons would otherwise stay out of step.
     */
    public final void switchTab(int page) {
        viewPager.setCurrentItem(page);
        onTabPageSelected(page);
    }

    private void onTabPageSelected(int position) {

        this.selectTab(position);
    }

    /**
     * A position other than 0 or 1 still updates currentTab but leaves both buttons as they were.
     */
    public final void selectTab(int position) {
        currentTab = position;
        if (currentTab == 0) {
            generalButton.setSelected(true);
            customButton.setSelected(false);
        } else if (currentTab == 1) {
            generalButton.setSelected(false);
            customButton.setSelected(true);
        }

    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public final void setVehicleInfo(FragmentNavigator vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public void setCategories(int[] categories) {
        this.categories = categories;
    }

    @Override
    public void removeModule(String moduleId) {
        if (generalPage != null) {
            generalPage.setFilterText((TextUtils.isEmpty(moduleId) ? null : moduleId.trim()));
        }
        if (customPage != null) {
            customPage.setFilterText((!TextUtils.isEmpty(moduleId) ? moduleId.trim() : null));
        }
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Only onPageSelected does any work: it syncs the buttons, saves the position for onResume and
     * switches off multi-select on the page now shown.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onTabPageSelected(position);

            KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", position);
            // Any exception from the list lookup, the casts or setMultiSelect is caught and
            // ignored, so a page change never fails here.
            try {
                VehicleHistoryPageFragment fragment =
                        (VehicleHistoryPageFragment) ((TabInfo) getTabs().get(position)).getFragment();
                fragment.setMultiSelect(false);
            } catch (Exception ex) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
