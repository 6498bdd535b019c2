/*
 * Hosts the vehicle-selection screen: a history tab plus vehicle-list tabs, shown either through a
 * ViewPager with a tab strip or through a collapsible side drawer that swaps child fragments in a
 * container, as chosen by ProductFlavorUtils.getAreaSelectMode(). getTabFragments builds the tab
 * list once and cuts it to its first two entries when the stored product type is the SINGE type
 * and Constans.cacheEnabled is set; currentTab indexes that list and resetSingleProductTab keeps
 * it in range. Tab picks from the drawer or pager go through showTab, and the chosen index is
 * stored under LAST_SELECT_TAB_POSITION so onViewCreated and onResume can restore it. Back, home
 * and key presses first end any edit or multi-select mode in the tab fragments before the module
 * is left. The drawer's expanded state and width flow through an activity-scoped
 * DiagLayoutViewModel whose LiveData drives the expand button.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.diag.adapter.DataStreamPagerAdapter;
import product.config.ProductConfig2;
import app.decoration.DrawerDividerDecoration;
import app.dialog2.DialogHelper;
import app.state.InputWatcherManager;
import app.log.Logger;
import app.view.inflater.ResourceHelper;
import app.storage.KvStore;
import app.device.vci.VciStateManager;

import com.raldarex.app.AppUiController;
import com.raldarex.app.ProductFlavorUtils;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.adapters.VehicleAreaDrawerAdapter;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.app.home.DiagnoseEntryFragment;
import com.raldarex.app.product.beans.ProductFunc;
import com.raldarex.app.shop.fragments.VehicleHistoryDiagFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryPageFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.businesslib.widget.SystemComponent;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickGuard;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import com.raldarex.widgets.tab.FXTabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"LongLogTag", "NonConstantResourceId"})
@ContentLayout(resId = R.layout.fragment_vehicle_main_pager_layout)
@TitleLayout(type = 0)
public class VehicleMainPagerFragment extends BaseFragment {


    // Key of the LiveEventBus channel observed in onViewCreated; values posted on it are cast to
    // ProductFunc.
    private static final String LIVEEVENTBUS_PRODUCTFUNC = "LIVEEVENTBUS_PRODUCTFUNC";
    public RecyclerView drawerRecycler;
    public FXTabLayout tabLayout;
    public ViewPager viewPager;
    // Index into getTabFragments(); the default of 1 selects the second tab, the "all" vehicle
    // list, because index 0 is the history tab.
    public int currentTab = 1;
    // Set in onViewCreated from the screen width before setupDrawer reads it, so the drawer and
    // expand button use the same width.
    public float drawerWidth = 0f;
    public boolean drawerExpanded = true;
    public ImageView expandButton;
    public EditText searchInput;
    public EditText searchInputMax;
    public View backButton;
    public View searchIcon;
    public View vinButton;
    public DataStreamPagerAdapter pagerAdapter;
    public View vinChinaButton;
    public View searchLayout;
    // Only the mode-2 search toggle reads or flips this; true while the expanded search field
    // replaces the title buttons.
    public boolean searchMode = false;

    public DiagLayoutViewModel drawerViewModel;

    public final List<TabInfo> tabItems = new ArrayList<>();

    public View homeButton;
    public FrameLayout pagerContainer;
    public LinearLayout convertLayout;
    public SystemComponent systemComponent;

    // Runs from the getGridEnabled observer, so visibility follows the ViewModel's value rather
    // than a direct call; true shows the drawer list and false removes it from layout.
    private void setDrawerExpanded(Boolean state) {
        drawerExpanded = state;
        if (drawerExpanded) {
            expandButton.setBackgroundResource(R.drawable.ic_arrow_drawer);
            drawerRecycler.setVisibility(View.VISIBLE);
        } else {
            expandButton.setBackgroundResource(R.drawable.ic_arrow_drawer1);
            drawerRecycler.setVisibility(View.GONE);
        }
    }

    // Disables the button until the getGridWidth observer calls setDrawerTranslation, so a second
    // tap cannot start another change before the first is applied. Example: expanded with
    // drawerWidth 242 gives target 0 and flips the flag to false; collapsed gives target 242 and
    // flips it to true.
    private void toggleDrawer(final View v) {
        expandButton.setEnabled(false);
        float target = drawerExpanded ? 0 : drawerWidth;
        drawerExpanded = !drawerExpanded;
        if (drawerExpanded) {
            expandButton.setBackgroundResource(R.drawable.ic_arrow_drawer1);
        } else {
            expandButton.setBackgroundResource(R.drawable.ic_arrow_drawer);
        }
        // Posting through the ViewModel rather than touching views here lets both observers
        // registered in setupDrawer apply the new width and visibility.
        drawerViewModel.updateGrid(drawerExpanded, target);
    }

    // Moves the button by the posted width and re-enables it, ending the lock set in toggleDrawer.
    private void setDrawerTranslation(Float state) {
        expandButton.setTranslationX(state);
        expandButton.setEnabled(true);
    }

    public VehicleAreaDrawerAdapter areaAdapter;

    private void clearSearchInput() {
        searchInput.setText(null);
    }

    private void clearSearchInputMax() {
        searchInputMax.setText(null);
    }

    // flag is the tab index the drawer reports. Re-selecting the shown tab returns early, so
    // neither the stored position nor the search text is touched.
    private void onAreaSelected(int flag, long id, boolean check) {
        int position = flag;
        if (currentTab == position) {
            return;
        }
        KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", position);
        showTab(position);
        // Search text left from the previous tab is cleared after 300 ms, and only when non-empty,
        // so an empty field gets no extra text change.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
            searchInput.postDelayed(() -> clearSearchInput(), 300);
        }
        if (searchInputMax != null && !TextUtils.isEmpty(searchInputMax.getText().toString())) {
            searchInputMax.postDelayed(() -> clearSearchInputMax(), 300);
        }
    }

    public final View.OnClickListener clickListener = v -> handleClick(v);
    // recordHit returning true marks a press too close to earlier ones; such presses are only
    // logged or ignored below.
    public ClickGuard fastClickFilter = new ClickGuard(2, 1000);

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Logger.info("VehicleMainPagerFragment", "mOnClickListener: ---------R.id.iv_back");
                if (fastClickFilter.recordHit()) {
                    Logger.info("VehicleMainPagerFragment", "mOnClickListener: ---------fast click");
                } else {
                    // When a tab was in edit or multi-select mode, handleBackInFragments has
                    // already ended that mode and the press stops here; a later press leaves the
                    // module.
                    if (handleBackInFragments()) return;
                    Logger.info("VehicleMainPagerFragment", "mOnClickListener: dealSpecialBack  enter");
                    // Resetting this stored page index makes the history tab open on its first
                    // page next time.
                    KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", 0);
                    AppUiController.getInstance().finishModule(DiagnoseEntryFragment.class.getName());
                }
                break;
            case R.id.iv_home:
                Logger.info("VehicleMainPagerFragment", "mOnClickListener: ---------R.id.iv_home");
                if (fastClickFilter.recordHit()) {
                    Logger.info("VehicleMainPagerFragment", "mOnClickListener: ---------fast click");
                } else {
                    // Home follows the same steps as back: leave any edit mode first, otherwise
                    // reset the history page and finish the diagnose module.
                    if (handleBackInFragments()) return;
                    KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", 0);
                    AppUiController.getInstance().finishModule(DiagnoseEntryFragment.class.getName());
                }
                break;
            case R.id.iv_vin:
            case R.id.iv_vin_china:
                if (fastClickFilter.recordHit()) {
                    return;
                }

                // The VIN screen is not opened while the helper reports running software; it shows
                // its warning through the child fragment manager.
                if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("param_history_category", HistoryCategory.VIN_DIAGNOSE.getValue());
                pushFragmentWithArgs(VINFunctionFragment.class, true, bundle);
                break;
        }
    }

    // Returns true when the current tab was in an operation mode, telling callers to consume the
    // event. The result looks only at the current tab, but the loop below ends edit and
    // multi-select modes in every tab whatever the result.
    public final boolean handleBackInFragments() {
        boolean hasOperation = false;
        //历史页面多选删除操作
        if (getTabFragments().get(currentTab).getFragment() instanceof VehicleHistoryDiagFragment) {
            VehicleHistoryDiagFragment vehicleHistoryDiagFragment = (VehicleHistoryDiagFragment) getTabFragments().get(currentTab).getFragment();
            VehicleHistoryPageFragment vehicleHistoryPageFragment = ((VehicleHistoryPageFragment) ((TabInfo) vehicleHistoryDiagFragment.getTabs().get(vehicleHistoryDiagFragment.currentTab)).getFragment());
            hasOperation = vehicleHistoryPageFragment.adapter.hasSelectionHelper();
        }
        //车辆信息界面编辑操作
        if (getTabFragments().get(currentTab).getFragment() instanceof VehicleInfoFragment) {
            VehicleInfoFragment vehicleInfoFragment = (VehicleInfoFragment) getTabFragments().get(currentTab).getFragment();
            if (vehicleInfoFragment.adapter != null) {
                hasOperation = vehicleInfoFragment.adapter.isEditMode();
            }
        }
        // Walks all tabs, not just the visible one, so no hidden tab stays in a selection or edit
        // state after back or home.
        for (int i = 0; i < getTabFragments().size(); i++) {
            if (getTabFragments().get(i).getFragment() instanceof VehicleInfoFragment) {
                VehicleInfoFragment vehicleInfoFragment = (VehicleInfoFragment) getTabFragments().get(i).getFragment();
                if (vehicleInfoFragment.adapter != null && vehicleInfoFragment.adapter.isEditMode()) {
                    vehicleInfoFragment.adapter.setEditMode(false);
                    // The adapter is refreshed so rows redraw without their edit controls.
                    vehicleInfoFragment.adapter.notifyDataSetChanged();
                }
            }
            if (getTabFragments().get(i).getFragment() instanceof VehicleHistoryDiagFragment) {
                VehicleHistoryDiagFragment v = (VehicleHistoryDiagFragment) getTabFragments().get(i).getFragment();
                for (int m = 0; m < v.getTabs().size(); m++) {
                    VehicleHistoryPageFragment vehicleHistoryPageFragment = ((VehicleHistoryPageFragment) ((TabInfo) v.getTabs().get(m)).getFragment());
                    if (vehicleHistoryPageFragment.isMultiSelect()) {
                        vehicleHistoryPageFragment.setMultiSelect(false);
                    }
                }
            }
        }

        return hasOperation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a touch outside either search field hides the keyboard
        // once per gesture; the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchInput, getActivity());
            KeyboardUtils.hideKeyboardOnOutsideTouch(ev, searchInputMax, getActivity());
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resetSearchInput() {
        searchInput.setText(null);
    }

    private void resetSearchInputMax() {
        searchInputMax.setText(null);
    }

    // Consumes only the IME search action, hiding the keyboard and doing no search itself; any
    // other action returns false so default handling runs.
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            return true;
        }
        return false;
    }

    private boolean onSearchMaxEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            return true;
        }
        return false;
    }


    // A null value is ignored. The product type is passed on, but updateAreaDrawer does not read
    // it.
    private void onProductFuncChanged(ProductFunc productFunc) {
        if (productFunc == null) return;
        updateAreaDrawer(productFunc.getProductType());
    }

    // Only drawer mode (1) has a drawer to refresh; the items come from getTabFragments, so they
    // follow the two-tab or full list as the stored product type now selects.
    public final void updateAreaDrawer(int type) {
        if (ProductFlavorUtils.getAreaSelectMode() == 1) {
            if (areaAdapter != null) {
                areaAdapter.replaceItems(getTabFragments());
            }
        }
    }

    // The stored index defaults to currentTab when nothing is stored. Example: a stored 4 with a
    // two-tab list fails 4 > 1 and falls back to currentTab, which resetSingleProductTab has just
    // clamped to at most 1.
    public final void restoreLastTab() {
        int lastTab = KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION", this.currentTab);
        resetSingleProductTab();
        if (lastTab > (getTabFragments().size() - 1)) {//如果存储的不在统一车型的范围内则使用当前tab
            lastTab = this.currentTab;
        }

        if (areaAdapter != null) {
            // Marks the restored index as selected in the drawer; in pager mode areaAdapter is
            // null and this step is skipped.
            areaAdapter.getSelectionHelper().toggle(lastTab);
        }
    }

    // Clamping first keeps currentTab a valid index in a list that may have shrunk to two tabs.
    // The outgoing tab is set inactive before the incoming one is set active, and currentTab is
    // updated before the fragment swap so later reads see the new tab.
    public final void showTab(int flag) {
        int which = flag;
        resetSingleProductTab();

        Fragment fragment = getTabFragments().get(currentTab).getFragment();
        if (fragment instanceof TabKeyHandler) {
            ((TabKeyHandler) fragment).setTabActive(false);
        }
        fragment = getTabFragments().get(which).getFragment();
        if (fragment instanceof TabKeyHandler) {
            ((TabKeyHandler) fragment).setTabActive(true);
        }
        currentTab = which;
        switchFragment(currentFragment, getTabFragments().get(which).getFragment());

        // The divider decoration is told the current tab, so its drawing can depend on the
        // selected drawer row.
        if (dividerDecoration != null) {
            dividerDecoration.setCurrentTab(currentTab);
        }
    }

    // Only when the SINGE product type is stored and caching is on, a tab beyond index 1 is pulled
    // back to 1 and that value is stored, so a restore cannot point past the two visible tabs.
    public final void resetSingleProductTab() {
        //单个车型界面可见tab数量为2，限制点击处理
        if (KvStore.getKv().decodeInt("KEY_PRODUCT_TYPE", Constans.ProductType.NORMAL.getProductType()) == Constans.ProductType.SINGE.getProductType()
                && Constans.cacheEnabled
                && currentTab > 1) {
            currentTab = 1;
            KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", currentTab);
        }
    }

    public DrawerDividerDecoration dividerDecoration;

    // Tab fragments that implement this receive key presses from onKeyDown and are told by showTab
    // when they become or stop being the visible tab.
    public interface TabKeyHandler {
        boolean handleKeyDown(int keyCode, KeyEvent event);

        void setTabActive(boolean active);
    }

    // The six tabs are created once, on first call, and reused. History is index 0 and the "all"
    // list is index 1, which is why the single-product view keeps exactly those two.
    public final List<TabInfo> getTabFragments() {
        if (tabItems.size() <= 0) {
            tabItems.add(new TabInfo(
                    R.string.title_history,
                    VehicleHistoryDiagFragment.newInstance(fragmentHost, LaunchSource.DIAGNOSE.getValue(), null, HistoryCategory.VIN_DIAGNOSE.getValue(), HistoryCategory.DIAGNOSE.getValue())
            ));
            tabItems.add(new TabInfo(
                    R.string.title_all,
                    VehicleInfoFragment.newInstance(context, 8, fragmentHost)
            ));
            tabItems.add(new TabInfo(
                    R.string.title_america,
                    VehicleInfoFragment.newInstance(context, 2, fragmentHost)
            ));
            tabItems.add(new TabInfo(
                    R.string.title_asia,
                    VehicleInfoFragment.newInstance(context, 3, fragmentHost)
            ));
            tabItems.add(new TabInfo(
                    R.string.title_europe,
                    VehicleInfoFragment.newInstance(context, 4, fragmentHost)
            ));
            tabItems.add(new TabInfo(
                    R.string.title_china,
                    VehicleInfoFragment.newInstance(context, 5, fragmentHost)
            ));
        }
        int productType = KvStore.getKv().decodeInt("KEY_PRODUCT_TYPE", Constans.ProductType.NORMAL.getProductType());
        if (productType == Constans.ProductType.SINGE.getProductType() && Constans.cacheEnabled) {
            // subList returns a view of the first two entries, not a copy, so entries read through
            // it are the same TabInfo objects held in tabItems.
            return tabItems.subList(0, 2);
        } else {
            return tabItems;
        }
    }

    // Needs drawerViewModel and drawerWidth to be set first, as onViewCreated does before calling
    // it. The adapter and divider decoration are kept in fields across view re-creation, while the
    // RecyclerView is found again from the new view each time.
    public final void setupDrawer(View v, List fragments) {

        drawerRecycler = v.findViewById(R.id.rv);
        if (ResourceHelper.INSTANCE.isLargeScreen() && ProductConfig2.getInstance().isChinaRegion()) {
            // Large screens in the China region get bottom padding equal to the grid padding.
            drawerRecycler.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding));
        }

        drawerRecycler.getLayoutParams().width = (int) drawerWidth;

        expandButton = v.findViewById(R.id.iv_expand);
        expandButton.setOnClickListener(v1 -> toggleDrawer(v1));


        if (areaAdapter == null) {
            areaAdapter = new VehicleAreaDrawerAdapter(drawerRecycler);
        }
        // Starts the shared ViewModel in the expanded state at full width, matching the initial
        // drawerExpanded value of true.
        drawerViewModel.updateGrid(true, drawerWidth);

        areaAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        areaAdapter.setSelectionMode(false,
                (flag, id, check) -> onAreaSelected(flag,id,check));


        // A shape 0 wide and 1 pixel tall in the divider colour, giving a one-pixel line between
        // drawer rows.
        GradientDrawable verticalDivider = new GradientDrawable();
        verticalDivider.setColor(ResourceHelper.INSTANCE.getColor(R.color.color_drawer_divider));
        verticalDivider.setSize(0, 1);
        if (dividerDecoration == null) {
            dividerDecoration = new DrawerDividerDecoration(getContext(),
                    1, verticalDivider);
            dividerDecoration.setSpacing(16);
            dividerDecoration.setDrawLast(true);
            dividerDecoration.setCurrentTab(currentTab);
        }
        drawerRecycler.addItemDecoration(dividerDecoration);
        drawerRecycler.setAdapter(areaAdapter);
        areaAdapter.replaceItems(fragments);
        // Both observers are bound to the view lifecycle, so they stop with this view and are
        // added again for a new one.
        drawerViewModel.getGridWidth().observe(getViewLifecycleOwner(), new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                setDrawerTranslation(aFloat);
            }
        });
        drawerViewModel.getGridEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean expanded) {
                setDrawerExpanded(expanded);
            }
        });
    }

    public Fragment currentFragment;

    // In pager mode (2) the ViewPager owns the tab fragments, so no transaction is made. Example:
    // on first display of a tab, from is hidden and to is added to pager_container; later switches
    // only hide and show fragments already added, which keeps each tab's state.
    public final void switchFragment(Fragment from, Fragment to) {
        if (ProductFlavorUtils.getAreaSelectMode() == 2) {
            return;
        }
        if (from == to) {
            return;
        }
        // Recorded before the commit, so the next switch hides this fragment even though commit
        // runs asynchronously.
        currentFragment = to;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            // 隐藏当前的fragment, add下一个到Activity中
            if (from != null) {
                transaction.hide(from);
            }
            transaction.add(R.id.pager_container, to).commit();
        } else {
            // 隐藏当前的fragment, 显示下一个
            if (from != null) {
                transaction.hide(from);
            }
            transaction.show(to).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what onResume and onViewCreated bound: both search watchers under the same id,
        // the VCI state listener and the system component.
        InputWatcherManager.getInstance().unbindTextWatcher("ID_VEHICLE_INFO", searchInput);
        InputWatcherManager.getInstance().unbindTextWatcher("ID_VEHICLE_INFO", searchInputMax);

        VciStateManager.getInstance().unregister(this);

        systemComponent.unbind(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open edit or multi-select mode takes any key press and ends that mode first.
        if (handleBackInFragments()) return true;

        Fragment fragment = getTabFragments().get(currentTab).getFragment();
        // The current tab handler's result is returned as is, so it decides whether the key is
        // consumed.
        if (fragment instanceof TabKeyHandler) {
            return ((TabKeyHandler) fragment).handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    // Used only in pager mode. showTab still updates currentTab, the tab active flags and the
    // divider, while switchFragment returns at once because the pager shows the page itself.
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", position);
            showTab(position);

            if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                searchInput.postDelayed(() -> clearSearchInput(), 300);
            }
            if (searchInputMax != null && !TextUtils.isEmpty(searchInputMax.getText().toString())) {
                searchInputMax.postDelayed(() -> clearSearchInputMax(), 300);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Restoring here, not only in onViewCreated, lets a changed product type or stored tab
        // apply whenever the screen returns to the front.
        restoreLastTab();

        setBackButtonVisible(false);

        // Leftover search text is cleared after a 300 ms delay, the same delay used when switching
        // tabs.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
            searchInput.postDelayed(() -> resetSearchInput(), 300);
        }
        if (searchInputMax != null && !TextUtils.isEmpty(searchInputMax.getText().toString())) {
            searchInputMax.postDelayed(() -> resetSearchInputMax(), 300);
        }

        // Both fields register under one watcher id, so changes in either go to the same listener;
        // they are unbound in onDestroyView.
        InputWatcherManager.getInstance().bindTextWatcher("ID_VEHICLE_INFO", searchInput);
        InputWatcherManager.getInstance().bindTextWatcher("ID_VEHICLE_INFO", searchInputMax);

        VciStateManager.getInstance().register(this);
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE communicationType, VCIState vciState) {

    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        backButton = contentView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);

        homeButton = contentView.findViewById(R.id.iv_home);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(clickListener);

        vinButton = contentView.findViewById(R.id.iv_vin);
        vinChinaButton = contentView.findViewById(R.id.iv_vin_china);
        vinButton.setOnClickListener(clickListener);
        vinChinaButton.setOnClickListener(clickListener);
        // Only one VIN button is visible, chosen by region; both share clickListener and open the
        // same VIN screen.
        if (ProductConfig2.getInstance().isChinaRegion()) {
            vinChinaButton.setVisibility(View.VISIBLE);
            vinButton.setVisibility(View.GONE);
        } else {
            vinButton.setVisibility(View.VISIBLE);
            vinChinaButton.setVisibility(View.GONE);
        }

        searchLayout = contentView.findViewById(R.id.llSearch);
        searchIcon = contentView.findViewById(R.id.ivSearch);

        pagerContainer = contentView.findViewById(R.id.pager_container);

        convertLayout = contentView.findViewById(R.id.llNameAndVersion);
        convertLayout.setVisibility(View.GONE);

        systemComponent = contentView.findViewById(R.id.systemComponent);
        // The system component is bound to the activity here and unbound in onDestroyView.
        systemComponent.setVisibility(ProductFlavorUtils.getShowSystemComponent());
        systemComponent.bind(getActivity());

        // Clamps the field first, as restoreLastTab does, so that the fallback below cannot take a
        // tab a single-product list of two no longer has.
        resetSingleProductTab();
        // This local shadows the field: the restored index picks only the first fragment shown,
        // while the field keeps its own value until showTab changes it.
        int currentTab = KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION", this.currentTab);
        if (currentTab > (getTabFragments().size() - 1)) {//如果存储的不在统一车型的范围内则使用当前tab
            currentTab = this.currentTab;
        }
        switchFragment(currentFragment, getTabFragments().get(currentTab).getFragment());

        searchInput = contentView.findViewById(R.id.et_search);
        searchInputMax = contentView.findViewById(R.id.et_search_max);

        searchInput.setOnEditorActionListener((v, actionId, event)
                -> onSearchEditorAction(v, actionId, event));
        searchInputMax.setOnEditorActionListener((v, actionId, event)
                -> onSearchMaxEditorAction(v, actionId, event));

        // Scoped to the activity, so the drawer state is shared with any other fragment of that
        // activity asking for the same class.
        drawerViewModel = new ViewModelProvider(requireActivity()).get(DiagLayoutViewModel.class);
        {//calc drawerWidth
            int padding = getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
            int drawerItemWidth = (getResources().getDisplayMetrics().widthPixels - padding * 6) / 5;
            // Five drawer items with six paddings span the screen width; the drawer is one item
            // wide plus two and a half paddings, since multiplication binds tighter than the
            // shift. Example: width 1080 and padding 20 give item (1080 - 120) / 5 = 192 and
            // drawerWidth (100 >> 1) + 192 = 242.
            drawerWidth = (padding * 5 >> 1) + drawerItemWidth;
        }

        if (ProductFlavorUtils.getAreaSelectMode() == 2) {
            viewPager = contentView.findViewById(R.id.vp_vehicle_info);
            tabLayout = contentView.findViewById(R.id.tl_vehicle_info);

            pagerAdapter = new DataStreamPagerAdapter(getActivity(), getChildFragmentManager(), getTabFragments());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Keeping as many offscreen pages as there are tabs means every tab fragment is
            // retained while the pager is scrolled.
            viewPager.setOffscreenPageLimit(getTabFragments().size());
            tabLayout.setupWithViewPager(viewPager);
            int lastTab = KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION", this.currentTab);
            viewPager.setCurrentItem(lastTab);

            homeButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);

            searchLayout.setVisibility(View.GONE);
            searchInputMax.setVisibility(View.VISIBLE);

            // Each tap flips searchMode: entering hides the title buttons and tab strip and
            // focuses the wide search field with the keyboard shown; leaving restores those views
            // and hides the field and keyboard.
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!searchMode) {
                        searchMode = true;
                        searchIcon.setBackgroundResource(R.drawable.ic_title_cancle_search);
                        backButton.setVisibility(View.GONE);
                        vinButton.setVisibility(View.GONE);
                        homeButton.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        systemComponent.setVisibility(View.GONE);
                        searchInputMax.setVisibility(View.VISIBLE);
                        searchInputMax.requestFocus();
                        KeyboardUtils.showKeyboard(getActivity(), searchInputMax);
                    } else {
                        searchMode = false;
                        searchIcon.setBackgroundResource(R.drawable.ic_search_while);
                        backButton.setVisibility(View.VISIBLE);
                        vinButton.setVisibility(View.VISIBLE);
                        homeButton.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        systemComponent.setVisibility(View.VISIBLE);
                        searchInputMax.setVisibility(View.GONE);
                        searchInputMax.clearFocus();
                        KeyboardUtils.hideKeyboardWithView(getActivity(), searchInputMax);
                    }
                }
            });

        } else if (ProductFlavorUtils.getAreaSelectMode() == 1) {
            // Drawer mode: child fragments go into pager_container and setupDrawer builds the side
            // list from the current tab list.
            searchLayout.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.VISIBLE);
            setupDrawer(contentView, getTabFragments());
            drawerRecycler.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);

            searchInput.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        // Each ProductFunc posted on the channel refreshes the drawer items while this view is
        // alive, since the observer is bound to the view lifecycle.
        LiveEventBus.get(LIVEEVENTBUS_PRODUCTFUNC).observe(getViewLifecycleOwner(),
                (productFuncObserver) -> onProductFuncChanged((ProductFunc) productFuncObserver));
    }

}
