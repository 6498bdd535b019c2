/*
 * Hosts the special-function vehicle screen: a header with home/back and optional VIN buttons,
 * plus six tabs (history and five area pages) built once by getTabs. When the area select mode is
 * 2 the tabs sit in a ViewPager with a tab strip; otherwise a side drawer list swaps child
 * fragments into pager_container through switchTab and swapFragment. Every selection path stores
 * the chosen index under LAST_SELECT_SPECIAL_MAIN_POSITION, and onViewCreated and onResume read it
 * back. Drawer open state and width travel through an activity-scoped DiagLayoutViewModel whose
 * observers move the expand icon and show or hide the list. Search fields get input watchers in
 * onResume, lose them in onDestroyView, and have leftover text cleared 300 ms after a tab change
 * or resume.
 */
package com.raldarex.app.diag.fragments;

import app.dialog2.DialogHelper;
import app.device.vci.VciStateManager;
import app.diag.adapter.DataStreamPagerAdapter;
import app.state.InputWatcherManager;
import app.storage.KvStore;
import app.view.inflater.ResourceHelper;
import product.config.ProductConfig2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldarex.app.AppUiController;
import com.raldarex.app.ProductFlavorUtils;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.adapters.VehicleAreaDrawerAdapter;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.app.shop.fragments.VehicleHistoryDiagFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.businesslib.widget.SystemComponent;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import com.raldarex.widgets.tab.FXTabLayout;

import app.decoration.DrawerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_special_main_layout)
public class SpecialMainFragment extends BaseFragment {

    /**
     * Tab strip for the ViewPager layout; only assigned when the area select mode is 2, so it
     * stays null in drawer mode.
     */
    public FXTabLayout tabLayout;
    public View searchIcon;
    /**
     * Index into getTabs of the active tab. The default 1 is the "all" tab, and it is also the
     * fallback when the stored position is out of range.
     */
    public int currentPosition = 1;


    /**
     * Shared by the home, back and both VIN buttons; onToolbarClick tells them apart by view id.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = this::onToolbarClick;

    public RecyclerView recyclerView;
    public EditText searchEdit;
    public EditText searchEditMax;
    public SystemComponent systemComponent;
    public LinearLayout nameVersionLayout;

    /**
     * Read from the arguments in onAttach and may stay null; getTabs, the header labels and the
     * error-page title all check it first.
     */
    public VehicleSoftInfo vehicleInfo;
    /**
     * Compared in isSpecialCategory to decide whether home, back and key presses open module 0
     * instead of popping the back stack.
     */
    public int historyCategory;
    public ImageView expandIcon;
    public DiagLayoutViewModel drawerViewModel;
    /**
     * Kept in step with the view model by setDrawerOpen, and flipped locally by toggleDrawer
     * before the view model answers.
     */
    public boolean drawerOpen;

    public VehicleAreaDrawerAdapter areaAdapter;
    public DrawerDividerDecoration itemDecoration;
    /**
     * Drawer width in pixels, computed in onViewCreated before initDrawer reads it; it stays 0
     * until then.
     */
    public float drawerOffset = 0;
    public View backView;
    /**
     * Child fragment currently shown in pager_container; swapFragment hides it when another tab is
     * shown.
     */
    public Fragment currentFragment = null;
    /**
     * True while toggleSearchMode has swapped the header for the full-width search field.
     */
    public boolean searchMode = false;
    /**
     * Overwritten in onAttach whenever arguments exist; a missing key then yields 0 from
     * Bundle.getInt.
     */
    public int launchSource = LaunchSource.SPECIAL_FUNCTION.getValue();
    /**
     * First page listener on the ViewPager. It goes through switchTab, so the tab fragments'
     * active flags are updated; the second listener added in onViewCreated only records the
     * position.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // Example: swiping from "all" (1) to "asia" (3) stores 3, deactivates tab 1 and activates
        // tab 3, then empties any non-empty search field 300 ms later.
        @Override
        public void onPageSelected(int position) {
            KvStore.getKv().putInt("LAST_SELECT_SPECIAL_MAIN_POSITION", position);
            switchTab(position);
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                searchEdit.postDelayed(() -> clearEdit(), 300);
            }
            if (searchEditMax != null && !TextUtils.isEmpty(searchEditMax.getText().toString())) {
                searchEditMax.postDelayed(() -> clearEditMax(), 300);
            }
        }

        private void clearEdit() {
            searchEdit.setText(null);
        }

        private void clearEditMax() {
            searchEditMax.setText(null);
        }
    };

    /**
     * Handles all four toolbar buttons. Home and back both reset the stored history-diag tab page
     * to 0 before leaving.
     */
    @SuppressLint("NonConstantResourceId")
    private void onToolbarClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
            case R.id.iv_back:
                KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", 0);
                // Special categories jump to module 0 rather than going back a fragment, the same
                // rule onKeyDown applies.
                if (isSpecialCategory()) {
                    AppUiController.getInstance().openModule(getActivity(), 0);
                } else {
                    popBackStackIfPossible();
                }
                break;

            case R.id.iv_vin:
            case R.id.iv_vin_china:
                // When the dialog helper reports running software it returns true, and the VIN
                // screen is not opened.
                boolean warnIfSoftwareRunning = DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager());
                if (warnIfSoftwareRunning) {
                    return;
                }
                Bundle bundle = new Bundle();
            // Only the energy and immobilizer launch sources pass a history category to
            // VINFunctionFragment; any other source pushes it with no arguments.
            if (launchSource == LaunchSource.ENERGY.getValue()) {
                bundle.putInt("param_history_category", HistoryCategory.VIN_ENERGY.getValue());
                pushFragmentWithArgs(VINFunctionFragment.class, true, bundle);
            } else if (launchSource == LaunchSource.IMMOPROGRAMING.getValue()) {
                bundle.putInt("param_history_category", HistoryCategory.VIN_IMMOPROGRAMING.getValue());
                pushFragmentWithArgs(VINFunctionFragment.class, true, bundle);
            } else {
                pushFragmentAddToBackStack(VINFunctionFragment.class, true);
            }
                break;
        }
    }

    /**
     * On each finger-down, either search field loses the keyboard if the touch falls outside it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchEdit, getActivity());
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchEditMax, getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the arguments before any view exists, so onViewCreated and getTabs can use
     * vehicleInfo, historyCategory and launchSource.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getBundle();
        if (bundle != null) {
            vehicleInfo = bundle.getParcelable("BUNDLE_VEHICLE_INFO");
            historyCategory = bundle.getInt("BUNDLE_HISTORYCATEGORY");
            launchSource = bundle.getInt("BUNDLE_LAUNCH_SOURCE");
        }
        // The title shown is the vehicle name and version when vehicle info was passed in.
        if (vehicleInfo != null) {
            showErrorPageWithTitle(vehicleInfo.getVehiclesName(), vehicleInfo.getVehicleVersion());
        }
    }

    /**
     * Undoes what onResume and onViewCreated bound: the two text watchers under "ID_SPECIAL_FUNC",
     * the system component's activity binding and the VCI state registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputWatcherManager.getInstance().unbindTextWatcher("ID_SPECIAL_FUNC", searchEdit);
        InputWatcherManager.getInstance().unbindTextWatcher("ID_SPECIAL_FUNC", searchEditMax);
        systemComponent.unbindActivity(getActivity());
        VciStateManager.getInstance().unregister(this);
    }

    /**
     * Any key, not only back, is consumed for special categories and opens module 0; other
     * categories fall through to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSpecialCategory()) {
            AppUiController.getInstance().openModule(getActivity(), 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selects the stored page again in the drawer adapter, clears leftover search text 300 ms
     * later, and binds both search fields to the shared "ID_SPECIAL_FUNC" watcher; onDestroyView
     * unbinds them.
     */
    @Override
    public void onResume() {
        super.onResume();
        restoreSelectedPage();
        if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.postDelayed(() -> clearSearchEditOnResume(), 300);
        }
        if (searchEditMax != null && !TextUtils.isEmpty(searchEditMax.getText().toString())) {
            searchEditMax.postDelayed(() -> clearSearchEditMaxOnResume(), 300);
        }
        InputWatcherManager.getInstance().bindTextWatcher("ID_SPECIAL_FUNC", searchEdit);
        InputWatcherManager.getInstance().bindTextWatcher("ID_SPECIAL_FUNC", searchEditMax);
    }

    private void clearSearchEdit() {
        searchEdit.setText(null);
    }

    private void clearSearchEditMax() {
        searchEditMax.setText(null);
    }

    private void clearSearchEditOnResume() {
        searchEdit.setText(null);
    }

    private void clearSearchEditMaxOnResume() {
        searchEditMax.setText(null);
    }

    /**
     * Registered with VciStateManager in onViewCreated, but ignores every state change.
     */
    @Override
    public void onVCIState(COMMUNICATION_TYPE commType, VCIState state) {
    }

    /**
     * Wires the header, picks the VIN button variant, restores the saved tab, and then builds
     * either the ViewPager layout (area select mode 2) or the drawer layout.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backView = view.findViewById(R.id.iv_back);
        backView.setOnClickListener(clickListener);
        View homeView = view.findViewById(R.id.iv_home);
        homeView.setOnClickListener(clickListener);
        // The screen starts with home shown and back hidden; only leaving search mode makes back
        // visible again.
        homeView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        View mIvVinView = view.findViewById(R.id.iv_vin);
        mIvVinView.setOnClickListener(clickListener);
        View mIvVinChinaView = view.findViewById(R.id.iv_vin_china);
        mIvVinChinaView.setOnClickListener(clickListener);
        View llSearch = view.findViewById(R.id.llSearch);
        searchIcon = view.findViewById(R.id.ivSearch);
        FrameLayout pagerContainer = view.findViewById(R.id.pager_container);
        nameVersionLayout = view.findViewById(R.id.llNameAndVersion);
        nameVersionLayout.setVisibility(View.VISIBLE);
        systemComponent = view.findViewById(R.id.systemComponent);
        systemComponent.setVisibility(ProductFlavorUtils.getShowSystemComponent());
        TextView labelName = view.findViewById(R.id.tvLabelName);
        TextView labelVersion = view.findViewById(R.id.tvLabelVersion);
        // The name and version labels are shown only when vehicle info exists and its version is
        // non-empty; otherwise both are hidden.
        if (vehicleInfo != null) {
            if (!TextUtils.isEmpty(vehicleInfo.getVehicleVersion())) {
                labelName.setText(vehicleInfo.getVehiclesName());
                labelVersion.setText(vehicleInfo.getVehicleVersion());

                labelName.setVisibility(View.VISIBLE);
                labelVersion.setVisibility(View.VISIBLE);
            } else {
                labelName.setVisibility(View.GONE);
                labelVersion.setVisibility(View.GONE);
            }
        } else {
            labelName.setVisibility(View.GONE);
            labelVersion.setVisibility(View.GONE);
        }

        // VIN buttons appear only for the energy launch source: the China-region variant or the
        // regular one, never both. Outside China in area mode 2, both labels are capped to a
        // maximum width.
        if (launchSource == LaunchSource.ENERGY.getValue()) {
            if (ProductConfig2.getInstance().isChinaRegion()) {
                mIvVinChinaView.setVisibility(View.VISIBLE);
                mIvVinView.setVisibility(View.GONE);
            } else {
                mIvVinView.setVisibility(View.VISIBLE);
                mIvVinChinaView.setVisibility(View.GONE);
                if (ProductConfig2.getInstance().getAreaSelectMode() == 2 && getActivity() != null) {
                    labelName.setMaxWidth((int) getActivity().getResources().getDimension(R.dimen.diag_headline_title_version_max_width));
                    labelVersion.setMaxWidth((int) getActivity().getResources().getDimension(R.dimen.diag_headline_title_version_max_width));
                }
            }
        } else {
            mIvVinView.setVisibility(View.GONE);
            mIvVinChinaView.setVisibility(View.GONE);
        }
        searchEdit = view.findViewById(R.id.et_search);
        searchEditMax = view.findViewById(R.id.et_search_max);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        searchEditMax.setOnEditorActionListener((v, actionId, event) -> onSearchMaxEditorAction(v, actionId, event));
        // Only the upper bound is checked. Example: a stored 7 with six tabs exceeds index 5, so
        // currentPosition is used instead.
        int selectedPage = KvStore.getKv().getInt("LAST_SELECT_SPECIAL_MAIN_POSITION", currentPosition);
        //保存的位置超出范围时，使用默认位置
        if (selectedPage > getTabs().size() - 1) {
            selectedPage = currentPosition;
        }
        // currentFragment is still null here, so the restored tab is added into pager_container;
        // in area mode 2 swapFragment returns without doing anything.
        swapFragment(currentFragment, getTabs().get(selectedPage).getFragment());
        // Scoped to the activity, so every fragment of the same activity shares one grid state.
        drawerViewModel = new ViewModelProvider(getActivity()).get(DiagLayoutViewModel.class);
        int v = getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic, later stored as a float. Example: width 1080 and padding 10 give
        // (1080 - 60) / 5 = 204, plus 50 >> 1 = 25, for a drawer width of 229.
        drawerOffset = (width - 6 * v) / 5 + (v * 5 >> 1);
        // Paired with the unbind and unregister calls in onDestroyView.
        systemComponent.bindActivity(getActivity());
        VciStateManager.getInstance().register(this);
        if (ProductFlavorUtils.getAreaSelectMode() == 2) {
            searchEditMax.setVisibility(View.VISIBLE);
            ViewPager vpVehicleInfo = view.findViewById(R.id.vp_vehicle_info);
            tabLayout = view.findViewById(R.id.tl_vehicle_info);
            // The adapter pages over the same cached tab list used by the drawer path.
            vpVehicleInfo.setAdapter(new DataStreamPagerAdapter(getActivity(), getChildFragmentManager(), getTabs()));
            vpVehicleInfo.setVisibility(View.VISIBLE);
            vpVehicleInfo.addOnPageChangeListener(pageListener);
            // With six tabs, keeping up to six pages on each side keeps every tab fragment alive
            // while swiping.
            vpVehicleInfo.setOffscreenPageLimit(6);
            tabLayout.setupWithViewPager(vpVehicleInfo);
            // The stored position is passed without the range check used above.
            vpVehicleInfo.setCurrentItem(KvStore.getKv().getInt("LAST_SELECT_SPECIAL_MAIN_POSITION", currentPosition));
            // Second listener: it records the position and updates currentPosition directly, and
            // clears search text the same way as pageListener.
            vpVehicleInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    KvStore.getKv().putInt("LAST_SELECT_SPECIAL_MAIN_POSITION", position);
                    currentPosition = position;
                    if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                        searchEdit.postDelayed(() -> clearEdit(), 300);
                    }
                    if (searchEditMax != null && !TextUtils.isEmpty(searchEditMax.getText().toString())) {
                        searchEditMax.postDelayed(() -> clearEditMax(), 300);
                    }
                }

                private void clearEdit() {
                    searchEdit.setText(null);
                }

                private void clearEditMax() {
                    searchEditMax.setText(null);
                }
            });
            tabLayout.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            // Tapping the search bar switches the header in and out of search mode.
            llSearch.setOnClickListener(this::toggleSearchMode);
        } else {
            // Drawer mode: the area list sits beside pager_container, and tabs are shown by
            // swapping child fragments.
            llSearch.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.VISIBLE);
            // Requires drawerViewModel and drawerOffset, both set earlier in this method.
            initDrawer(view, getTabs());
            recyclerView.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips between the search header and the normal header. Entering focuses searchEditMax and
     * opens the keyboard; leaving restores back, tabs, system component and labels and hides the
     * keyboard.
     */
    @SuppressLint("NonConstantResourceId")
    private void toggleSearchMode(View clickView) {
        if (!searchMode) {
            searchMode = true;
            searchIcon.setBackgroundResource(R.drawable.ic_title_cancle_search);
            backView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            systemComponent.setVisibility(View.GONE);
            searchEditMax.setVisibility(View.VISIBLE);
            nameVersionLayout.setVisibility(View.GONE);
            searchEditMax.requestFocus();
            KeyboardUtils.showKeyboard(getActivity(), searchEditMax);
        } else {
            searchMode = false;
            searchIcon.setBackgroundResource(R.drawable.ic_search_while);
            backView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            systemComponent.setVisibility(View.VISIBLE);
            nameVersionLayout.setVisibility(View.VISIBLE);
            searchEditMax.setVisibility(View.GONE);
            searchEditMax.clearFocus();
            KeyboardUtils.hideKeyboardWithView(getActivity(), searchEditMax);
        }
    }

    /**
     * On the IME search action, hides the keyboard from whatever view holds focus and consumes the
     * event; any other action returns false, so default handling continues.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

    /**
     * Same handling as onSearchEditorAction, for the full-width search field.
     */
    private boolean onSearchMaxEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

    /**
     * Filled once by getTabs and reused afterwards, so the tab fragments outlive view recreation
     * as long as this fragment does.
     */
    public final List<TabInfo> tabItems = new ArrayList<>();

    /**
     * Builds the list on first call only, so every caller after the first gets the same fragment
     * instances. Index order: 0 history, 1 all, 2 America, 3 Asia, 4 Europe, 5 China.
     */
    public final List<TabInfo> getTabs() {
        if (tabItems.size() <= 0) {
            // Without vehicle info the vehicle id stays empty and is passed as is to every tab.
            String vehicleId = "";
            if (vehicleInfo != null) {
                vehicleId = vehicleInfo.getVehicleId();
            }
            tabItems.add(new TabInfo(R.string.title_history, VehicleHistoryDiagFragment.newInstance(fragmentHost, launchSource, vehicleId, HistoryCategory.VIN_DIAGNOSE.getValue(), historyCategory)));
            // Each area tab is a SpecialLoadPageFragment that differs only in its integer area
            // code (8, 2, 3, 4, 5 in tab order).
            tabItems.add(new TabInfo(R.string.title_all, SpecialLoadPageFragment.newInstance(vehicleInfo, vehicleId, launchSource, 8, historyCategory, fragmentHost)));
            tabItems.add(new TabInfo(R.string.title_america, SpecialLoadPageFragment.newInstance(vehicleInfo, vehicleId, launchSource, 2, historyCategory, fragmentHost)));
            tabItems.add(new TabInfo(R.string.title_asia, SpecialLoadPageFragment.newInstance(vehicleInfo, vehicleId, launchSource, 3, historyCategory, fragmentHost)));
            tabItems.add(new TabInfo(R.string.title_europe, SpecialLoadPageFragment.newInstance(vehicleInfo, vehicleId, launchSource, 4, historyCategory, fragmentHost)));
            tabItems.add(new TabInfo(R.string.title_china, SpecialLoadPageFragment.newInstance(vehicleInfo, vehicleId, launchSource, 5, historyCategory, fragmentHost)));
        }
        return tabItems;
    }

    /**
     * The icon is disabled until setExpandIconTranslation re-enables it on the next grid width
     * update, which stops repeated taps mid-change. Opening sends drawerOffset as the width;
     * closing sends 0.
     */
    @SuppressLint("NonConstantResourceId")
    private void toggleDrawer(View v) {
        expandIcon.setEnabled(false);
        float offset = drawerOpen ? 0 : drawerOffset;
        drawerOpen = !drawerOpen;
        if (drawerOpen) {
            expandIcon.setBackgroundResource(R.drawable.ic_arrow_drawer1);
        } else {
            expandIcon.setBackgroundResource(R.drawable.ic_arrow_drawer);
        }
        drawerViewModel.updateGrid(drawerOpen, offset);
    }


    /**
     * Drawer counterpart of pageListener.onPageSelected: it stores the position, switches the
     * shown fragment and clears search text after 300 ms.
     */
    private void onAreaSelected(int position, long id, boolean selected) {
        KvStore.getKv().putInt("LAST_SELECT_SPECIAL_MAIN_POSITION", position);
        switchTab(position);
        if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.postDelayed(this::clearSearchEdit, 300);
        }
        if (searchEditMax != null && !TextUtils.isEmpty(searchEditMax.getText().toString())) {
            searchEditMax.postDelayed(this::clearSearchEditMax, 300);
        }
    }

    /**
     * Only the drawer adapter is updated; in ViewPager mode areaAdapter is null and nothing
     * happens.
     */
    public final void restoreSelectedPage() {
        int selectedPage = KvStore.getKv().getInt("LAST_SELECT_SPECIAL_MAIN_POSITION", currentPosition);
        //保存的位置超出范围时，使用默认位置
        if (selectedPage > getTabs().size() - 1) {
            selectedPage = currentPosition;
        }
        if (areaAdapter != null) {
            areaAdapter.getSelectionHelper().toggle(selectedPage);
        }
    }

    /**
     * Creates the adapter and divider decoration only when the fields are still null, so a
     * recreated view reuses them but attaches them to the new RecyclerView.
     */
    @SuppressLint("NonConstantResourceId")
    public final void initDrawer(View v, List<TabInfo> items) {
        recyclerView = v.findViewById(R.id.rv);
        expandIcon = v.findViewById(R.id.iv_expand);
        if (ResourceHelper.INSTANCE.isLargeScreen()) {
            if(ProductConfig2.getInstance().isChinaRegion()){
                recyclerView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding));
            }
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Sets the width on the existing params object before the first layout, so no
        // setLayoutParams call follows.
        layoutParams.width = (int) drawerOffset;
        expandIcon.setOnClickListener(this::toggleDrawer);
        if (areaAdapter == null) {
            areaAdapter = new VehicleAreaDrawerAdapter(recyclerView);
        }
        // Starts with the drawer open at its full width.
        drawerViewModel.updateGrid(true, drawerOffset);

        // Single selection; each selection is reported through onAreaSelected.
        areaAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);//设置单选
        areaAdapter.setSelectionMode(false, this::onAreaSelected);
        GradientDrawable mDivider = new GradientDrawable();
        mDivider.setColor(ResourceHelper.INSTANCE.getColor(R.color.color_drawer_divider));
        mDivider.setSize(0, 1);
        if (itemDecoration == null) {
            itemDecoration = new DrawerDividerDecoration(getContext(), LinearLayoutManager.VERTICAL,
                    mDivider);
            itemDecoration.setSpacing(16);
            itemDecoration.setDrawLast(true);
            itemDecoration.setCurrentTab(currentPosition);
        }

        // Highlights the tab at currentPosition; switchTab keeps this highlight current.
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.replaceItems(items);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next initDrawer.
        drawerViewModel.getGridWidth().observe(getViewLifecycleOwner(), width -> setExpandIconTranslation((Float) width));
        drawerViewModel.getGridEnabled().observe(getViewLifecycleOwner(), open -> setDrawerOpen((Boolean) open));
    }

    /**
     * Called for each grid width emitted by the view model; moves the icon by that width and lifts
     * the lock set in toggleDrawer.
     */
    private void setExpandIconTranslation(Float aFloat) {
        expandIcon.setTranslationX(aFloat);
        expandIcon.setEnabled(true);
    }

    /**
     * The view model's enabled flag alone decides whether the area list is visible.
     */
    private void setDrawerOpen(Boolean open) {
        drawerOpen = open;
        if (open) {
            expandIcon.setBackgroundResource(R.drawable.ic_arrow_drawer);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setBackgroundResource(R.drawable.ic_arrow_drawer1);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Example: with currentPosition 1 and position 3, tab 1 gets setTabActive(false), tab 3 gets
     * setTabActive(true), then tab 3's fragment is shown and highlighted. Tabs that do not
     * implement TabKeyHandler are swapped without those calls.
     */
    public final void switchTab(int position) {
        Fragment fragment = getTabs().get(currentPosition).getFragment();
        if (fragment instanceof VehicleMainPagerFragment.TabKeyHandler) {
            ((VehicleMainPagerFragment.TabKeyHandler) fragment).setTabActive(false);
        }
        fragment = getTabs().get(position).getFragment();
        if (fragment instanceof VehicleMainPagerFragment.TabKeyHandler) {
            ((VehicleMainPagerFragment.TabKeyHandler) fragment).setTabActive(true);
        }
        currentPosition = position;
        swapFragment(currentFragment, getTabs().get(position).getFragment());
        if (itemDecoration != null) {
            itemDecoration.setCurrentTab(currentPosition);
        }
    }

    /**
     * The six history categories for which leaving this screen opens module 0.
     */
    public final boolean isSpecialCategory() {
        return historyCategory == HistoryCategory.ENERGY.getValue() || historyCategory == HistoryCategory.IMMOPROGRAMING.getValue()
                || historyCategory == HistoryCategory.SPEC_TPMS.getValue() || historyCategory == HistoryCategory.CHANGE_TIRE_SIZE.getValue()
                || historyCategory == HistoryCategory.BATTERY_PACK.getValue() || historyCategory == HistoryCategory.ADAS.getValue();
    }

    /**
     * In area mode 2 the ViewPager owns the fragments, so nothing happens here. Otherwise a new
     * fragment is added into pager_container the first time and only shown later, and the old one
     * is hidden rather than removed, so its state is kept.
     */
    public final void swapFragment(Fragment oldFragmentTag, Fragment newFragmentTag) {
        if (ProductFlavorUtils.getAreaSelectMode() == 2) {
            return;
        }
        // Passing the same fragment twice is a no-op.
        if (oldFragmentTag != newFragmentTag) {
            currentFragment = newFragmentTag;
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (newFragmentTag != null && !newFragmentTag.isAdded()) {
                if (oldFragmentTag != null) {
                    fragmentTransaction.hide(oldFragmentTag);
                }
                fragmentTransaction.add(R.id.pager_container, newFragmentTag).commit();
            } else {
                // If the new fragment is null, the transaction is never committed, but
                // currentFragment is still set to null.
                if (oldFragmentTag != null) {
                    fragmentTransaction.hide(oldFragmentTag);
                }
                if (newFragmentTag != null) {
                    fragmentTransaction.show(newFragmentTag).commit();
                }
            }
        }
    }
}
