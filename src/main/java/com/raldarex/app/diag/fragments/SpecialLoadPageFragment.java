/*
 * Shows vehicle special-function software entries in a grid with a letter index bar. newInstance
 * creates a SpecialItemPresenter and attaches the fragment to it, and attachPresenter stores that
 * presenter. Items arrive directly in lazyInit and onSpecialFunctionVehiclesDataReady, or through
 * showList after presenter.refresh(). Every path feeds the adapter and updateQuickIndex. A tap is
 * throttled, checks that the entry's software folder has files, may start an 18-second VCI timeout
 * and a blocking dialog, then goes to the presenter. Results on dataCallback clear the timeout and
 * the dialog.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppThreads;
import app.callback2.ProgressCallback;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import app.firmware.LetterSideBar;
import app.log.Logger;
import app.mvp.vehicle.SoftInfoPresenter;
import app.mvp.vehicle.SoftInfoViewContract;
import app.navigation.FragmentNavigator;
import app.navigation.ModuleRegistry;
import app.recycler.listener.OnKeyListener;
import app.state.InputWatcherManager;
import app.vehicleinfo.SpecialItemPresenter;
import product.config.ProductConfig2;
import ui.ToastHelper;

import com.raldarex.app.ProductFlavorUtils;
import com.raldarex.app.diag.adapters.SpecialItemAdapter;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.DataReadyNotifier;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.widgets.indexbar.QuickIndexBar;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_special_load_page_layout)
@SuppressLint("NonConstantResourceId")
public class SpecialLoadPageFragment extends BaseFragment implements DataReadyListener, ModuleRegistry, SoftInfoViewContract {
    public View loadingLayout;
    public GridRecyclerView recyclerView;
    public SpecialItemAdapter adapter;
    /**
     * Holds the listType passed to newInstance through setDisplayMode, and is later handed to the
     * SpecialItemAdapter constructor.
     */
    public int sortPosition;
    public QuickIndexBar quickIndexBar;
    public View quickIndexBarBg;
    public final LetterSideBar letterHelper = new LetterSideBar();
    public TextView letterTextView;
    public boolean scrollPending = false;// 没有UI更新触发过
    /**
     * Last text given to filterList. An identical repeat skips adapter.filter.
     */
    public String lastLog = null;
    public SoftInfoPresenter presenter;
    public final FrequencyLimiter throttle = new FrequencyLimiter(2, 2000L);
    public final OnKeyListener listener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            // When the limiter trips, the click is consumed without any action.
            if (throttle.isLimitReached()) {
                return true;
            }
            VehicleSoftInfo vehicleSoftInfo = adapter == null ? null : (VehicleSoftInfo) adapter.getItem(position);
            if (vehicleSoftInfo == null) {
                // Returning false leaves the click unconsumed when there is no item at that
                // position.
                return false;
            }
            // check files if existed
            if (!hasSoftwareFiles(vehicleSoftInfo)) {
                DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
                return true;
            }
            if (ProductConfig2.getInstance().isBuiltInVci()) {
                // Only when the built-in VCI is not yet open is the timeout runnable posted.
                // onDiagResult removes it when a final result arrives.
                if (!VCIServiceManager.getInstance().isVCIOpened()) {
                    vciTimeout = true;
                    AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000L);
                }
                // The non-cancelable dialog is shown for every built-in-VCI click. onDiagResult or
                // onDestroyView dismisses it.
                showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
            }
            return presenter.handleItemClick(getActivity(), vehicleSoftInfo, getChildFragmentManager());
        }
    };

    /**
     * Registered with VehicleDiagManager in onResume and removed in onDestroyView.
     */
    public final ProgressCallback dataCallback = i -> onDiagResult(i);

    /**
     * Codes 1, 2 and 3 leave the dialog and timeout in place. Any other code ends the wait. For
     * example, 0 removes the runnable and dismisses the dialog silently, while -1 does the same
     * and also shows the start-failure toast.
     */
    private void onDiagResult(int result) {
        switch (result) {
            case 1:
            case 3:
            case 2:
                break;
            default:
                AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable);
                dismissLoading();
                if (result == -1) {
                    ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
                }
                break;
        }
    }

    /**
     * Reached from removeModule on a thread-pool thread, so adapter.filter runs off the main
     * thread.
     */
    private void filterList(String text) {
        if (adapter != null && !TextUtils.equals(lastLog, text)) {
            lastLog = text;
            adapter.filter(text);
        }
    }

    private boolean onRecyclerTouch(View view, MotionEvent motionEvent) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Returning false lets the RecyclerView still handle the touch for scrolling after the
        // keyboard is hidden.
        return false;
    }

    private void applyLayoutMode(Boolean isGrid) {
        // A true grid flag gives 4 columns and false gives 5.
        recyclerView.setSpanCount(isGrid ? 4 : 5);
    }

    // 字母导航滑动时，SpecialItemAdapter中根据字母定位对应位置
    private void onLetterSelected(String key) {
        int pos = adapter.getLetterPosition(key);
        // Only scrolls for positions between 0 and adapter.getItemCount() - 1. The letter popup is shown even
        // when the key has no position.
        if (pos >= 0 && pos <= (adapter.getItemCount() - 1)) {
            // GridLayoutManager is a LinearLayoutManager, so the usual grid takes this branch.
            // Offset 0 puts the target row at the top. Other managers only get scrollToPosition.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {// 滑动定位到对应位置
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(pos, 0);
            } else if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().scrollToPosition(pos);
            }
        }
        letterHelper.showLetter(letterTextView, key);
    }

    /**
     * listType becomes the fragment's sortPosition, while the sortPosition argument goes to the
     * presenter. The presenter receives the fragment through attachView.
     */
    public static SpecialLoadPageFragment newInstance(VehicleSoftInfo vehicleSoftInfo, String vehicleId, int sortPosition, int areaSelectMode, int listType, FragmentNavigator listener) {
        SpecialLoadPageFragment fragment = new SpecialLoadPageFragment();
        fragment.setDisplayMode(listType);
        SpecialItemPresenter presenter = new SpecialItemPresenter(vehicleId, areaSelectMode, sortPosition, listType);
        presenter.setNavigator(listener);
        presenter.attachView(fragment);
        return fragment;
    }

    @Override
    public void removeModule(String id) {
        // Treats the module id as filter text and applies it on AsyncTask's shared pool.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> filterList(id));
    }

    @Override
    public void showLoading() {
    }

    /**
     * True only when the path is non-empty, names an existing directory and that directory lists
     * at least one entry. An existing but empty folder gives length 0, and a plain file makes
     * listFiles return null, so both count as damaged software.
     */
    public final boolean hasSoftwareFiles(VehicleSoftInfo vehicleSoftInfo) {
        if (vehicleSoftInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(vehicleSoftInfo.getFilePath())) {
            return false;
        }
        File softFileDir = new File(vehicleSoftInfo.getFilePath());
        Logger.debug("devlog", "spec FilePath: ", vehicleSoftInfo.getFilePath());
        File[] softFiles = softFileDir.exists() ? softFileDir.listFiles() : null;
        return softFiles != null && softFiles.length > 0;
    }

    @Override
    public void showList(List list) {
        // Items are replaced only for a non-empty list while the fragment is visible. An empty
        // list still updates the index bar and hides the loading layout.
        if (list.size() > 0 && isVisible()) {
            if (adapter != null) {
                adapter.setItems(list);
            }
        }
        updateQuickIndex(list);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setDisplayMode(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    /**
     * shouldShowSideBar, given the list size, decides the visibility of both the bar and its
     * background. The adapter's letter map keys become the bar's letters.
     */
    public final void updateQuickIndex(List list) {
        if (list == null || quickIndexBar == null) {
            return;
        }
        quickIndexBar.setVisibility(letterHelper.shouldShowSideBar(list.size()) ? View.VISIBLE : View.INVISIBLE);
        quickIndexBarBg.setVisibility(letterHelper.shouldShowSideBar(list.size()) ? View.VISIBLE : View.INVISIBLE);
        if (adapter != null && letterHelper.shouldShowSideBar(list.size())) {
            Map map = adapter.getLetterMap();
            if (map != null && map.size() > 0) {
                Set set = map.keySet();
                quickIndexBar.setLetters(new ArrayList<>(set));
            }
            try {
                // Highlights the key of the first item after the adapter's matchCount leading
                // items. Any exception here is swallowed.
                if (list.size() > adapter.matchCount && list.get(adapter.matchCount) != null) {
                    quickIndexBar.setLetter(((VehicleSoftInfo) list.get(adapter.matchCount)).getKey());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 页面重新显示且列表为空时，重新加载数据
        if (!hidden && presenter != null && adapter.getItems2().size() <= 0) {
            presenter.refresh();
        }
    }

    /**
     * Shows the loading layout, then uses the presenter's cached items if there are any. Otherwise
     * it calls refresh, whose results come back through showList, which hides the layout again.
     */
    @Override
    public void lazyInit() {
        loadingLayout.setVisibility(View.VISIBLE);
        List list = presenter.getItems(presenter.getCount());
        if (!list.isEmpty()) {
            adapter.setItems(list);
            loadingLayout.setVisibility(View.INVISIBLE);
            updateQuickIndex(list);
        } else {
            presenter.refresh();
        }
    }

    @Override
    public boolean isModuleActive(String id) {
        // Only the id "ID_SPECIAL_FUNC" reports true.
        return "ID_SPECIAL_FUNC".equals(id);
    }

    @Override
    public void onDestroyView() {
        // Undoes the three registrations made in onResume and releases the presenter.
        super.onDestroyView();
        dismissLoading();
        InputWatcherManager.getInstance().removeListener(this);
        VehicleDiagManager.getInstance().removeStateListener(dataCallback);
        ImmobilizerSoftInfoTable.getInstance(context).removeDataReadyListener(this);
        dismissLoading();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InputWatcherManager.getInstance().addListener(this);
        VehicleDiagManager.getInstance().addStateListener(dataCallback);
        ImmobilizerSoftInfoTable.getInstance(context).addDataReadyListener(this);
        // Reloads on every resume, in addition to the lazyInit load.
        presenter.refresh();
    }

    @Override
    public void onSpecialFunctionsDataReady() {
        DataReadyNotifier.onSpecialFunctionsDataReady(this);
    }

    @Override
    public void onSpecialFunctionVehiclesDataReady(String vehicleDisplayName) {
        // Ignores notices without a name and notices for a vehicle other than the presenter's
        // title.
        if (vehicleDisplayName == null) {
            return;
        }
        // 非目标车型，忽略
        if (!vehicleDisplayName.equals(presenter.getTitle())) {
            return;
        }
        List list = presenter.getItems(presenter.getCount());
        adapter.setItems(list);
        loadingLayout.setVisibility(View.INVISIBLE);
        updateQuickIndex(list);
    }

    @Override
    public void onVehiclesDataReady() {
        DataReadyNotifier.onVehiclesDataReady(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so the first onScrolled after view creation only sets the bar letter and shows no
        // popup.
        scrollPending = false;
        loadingLayout = view.findViewById(R.id.ll_layout);
        recyclerView = view.findViewById(R.id.rv_vehicle_info);
        recyclerView.setOnTouchListener(SpecialLoadPageFragment.this::onRecyclerTouch);
        // Uses presenter.getTitle(), so attachPresenter must have run before the view is created.
        adapter = new SpecialItemAdapter(recyclerView, presenter.getTitle(), sortPosition);
        adapter.setOnItemClickListener(listener);
        DiagLayoutViewModel gridViewModel = new ViewModelProvider(requireActivity()).get(DiagLayoutViewModel.class);
        // Area select mode 2 fixes 5 columns and ignores the shared grid flag. Other modes follow
        // the activity-scoped view model for as long as the view lives.
        if(ProductFlavorUtils.getAreaSelectMode() == 2){
            recyclerView.setSpanCount(5);
        } else {
            gridViewModel.getGridEnabled().observe(getViewLifecycleOwner(), isGrid -> applyLayoutMode((Boolean) isGrid));
        }

        recyclerView.setAdapter(adapter);
        ViewStub quickIndexBarStub;
        // The BOTTOM mode uses the bottom stub. RIGHT and any other value use the right stub. The
        // chosen stub is inflated once per view.
        if (ProductConfig2.getInstance().getQuickIndexBarMode() == QuickIndexBar.ShowQuickMode.BOTTOM.getShowQuickMode()) {
            quickIndexBarStub = view.findViewById(R.id.bottom_quick_index_bar);
        } else if (ProductConfig2.getInstance().getQuickIndexBarMode() == QuickIndexBar.ShowQuickMode.RIGHT.getShowQuickMode()) {
            quickIndexBarStub = view.findViewById(R.id.right_quick_index_bar);
        } else {
            quickIndexBarStub = view.findViewById(R.id.right_quick_index_bar);
        }
        View quickIndexBarView = quickIndexBarStub.inflate();
        quickIndexBar = quickIndexBarView.findViewById(R.id.quickIndexBar);
        quickIndexBarBg = quickIndexBarView.findViewById(R.id.quickIndexBarBG);
        letterTextView = view.findViewById(R.id.tvLetter);
        quickIndexBar.setOnTouchLetterListener(SpecialLoadPageFragment.this::onLetterSelected);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Casts the manager to GridLayoutManager, which assumes the GridRecyclerView keeps
                // a grid manager.
                GridLayoutManager m = (GridLayoutManager) SpecialLoadPageFragment.this.recyclerView.getLayoutManager();
                LinearLayoutManager manager = m;
                if (manager == null) {
                    return;
                }
                int itemIndex = manager.findFirstVisibleItemPosition();
                // 不小于 matchCount
                if (itemIndex < adapter.matchCount) {
                    // For example, with matchCount 3 and first visible item 1, the letter is taken
                    // from item 3.
                    itemIndex = adapter.matchCount;
                }
                // The bar letter updates only when items exist beyond the matched ones and the
                // side bar applies to the list size.
                if (adapter.getItems2().size() > adapter.matchCount && adapter.getItem(itemIndex) != null && letterHelper.shouldShowSideBar(adapter.getItems2().size())) {
                    quickIndexBar.setLetter(((VehicleSoftInfo) adapter.getItem(itemIndex)).getKey());
                    if (scrollPending) {//列表滑动 才有字母提示
                        letterHelper.showLetter(letterTextView, ((VehicleSoftInfo) adapter.getItem(itemIndex)).getKey());
                    }
                    scrollPending = true;
                }
            }
        });
    }

    @Override
    public void attachPresenter(SoftInfoPresenter presenter) {
        this.presenter = presenter;
    }
}
