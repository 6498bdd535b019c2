/*
 * Displays live diagnostic data-stream values as a selectable list whose header columns, units and
 * help button follow the selection and the incoming data. showListRange receives rows and also
 * feeds them to the LearningMachine, and showExports receives the header column data. The
 * study-mode and compare-mode spinners start or stop that LearningMachine, or read learned data
 * from it into the adapter. The current selection sets whether the help button is enabled and
 * manages the DiagSessionView session, and onStreamStop or onSettingClicked opens a session for
 * the selected row. The adapter, list position and header offset outlive the view through fields
 * that onViewCreated reuses, while the unit listener and scan animation are set up there and torn
 * down in onDestroyView.
 */
package com.raldarex.app.diag.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.raldarex.app.diag.beans.DataStreamRouterBean;
import com.raldarex.app.diag.dialogs.PressureUnitDialog;
import com.raldarex.app.diag.fragments.base.BaseDataStreamFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.DataStreamBean;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitType;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.diag.adapter.DataStreamChartAdapter;
import app.diag.adapter.ModelSpinnerAdapter;
import app.dialog2.DialogHelper;
import app.list.DynamicListAdapter;
import app.list.TextViewFactory;
import app.log.Logger;
import app.storage.KvStore;
import app.ui.callbacks.DiagSessionView;
import action.log.ActionLogger;
import router.RouterManager;
import product.config.ProductConfig2;
import reference.EngineMode;
import reference.LearningMachine;
import ui.input.ItemSelectionListener;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_datastream_text_list_new)
@SuppressLint("NonConstantResourceId")
public class DataStreamTextListFragment_NEW extends BaseDataStreamFragment implements DataStreamChartAdapter.OnItemActionListener {
    public static final String TAG = DataStreamTextListFragment_NEW.class.getSimpleName();
    public ListRecyclerView recyclerView;
    public DataStreamChartAdapter dataStreamAdapter;
    public ModelSpinnerAdapter studyModeAdapter;
    public ModelSpinnerAdapter compareModeAdapter;
    /**
     * Created lazily by loadDiagHelper once vehicle diagnostic info exists; it stays null until
     * then, so every use is null-checked.
     */
    public LearningMachine diagHelper;
    public Spinner studyModeSpinner;
    public Spinner compareModeSpinner;
    public LinearLayout titleLayout5;
    public ImageView scanImage;
    public View spinnerLayout;
    public ObjectAnimator scanAnimator;
    /**
     * Read from the arguments in onActivityCreated; when true, onViewCreated hides the spinner
     * header.
     */
    public boolean isReplay = false;
    /**
     * Set by the compare-mode spinner when a non-zero mode id is chosen; showExports uses it to
     * substitute a column value.
     */
    public boolean compareMode = false;
    /**
     * Reset on each onViewCreated so the first showExports call after a new view always lays out
     * the header, even when the adapter reports no change.
     */
    public boolean initialDataSent = false;
    /**
     * Height of the spinner header, measured lazily in handleScroll; 0 means not yet measured and
     * blocks any header movement.
     */
    public int headerHeight = 0;
    /**
     * Collects every bean from the show-mode event, with no de-duplication, and is passed along
     * with each list update.
     */
    public final List routerBeans = new ArrayList();
    /**
     * Set by confirmExport; while false, showListRange drops incoming rows.
     */
    public boolean dataUpdateEnabled = true;
    /**
     * Registered in onViewCreated and removed in onDestroyView; converts the raw unit code with
     * UnitType.init and hands it to the adapter if one exists.
     */
    public final UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int value) {
            new StringBuilder().append("onUnitSetting: value=").append(value);
            if (DataStreamTextListFragment_NEW.this.dataStreamAdapter != null) {
                DataStreamTextListFragment_NEW.this.dataStreamAdapter.onUnitChanged(UnitType.init(value));
            }
        }
    };
    /**
     * Guards onHelpClicked so rapid taps do not open the details screen repeatedly; a tap is
     * ignored once isLimitReached reports true.
     */
    public FrequencyLimiter clickThrottle = new FrequencyLimiter(2, 500L);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing arguments bundle leaves isReplay false, and Bundle.getBoolean also returns
        // false when the key is absent.
        Bundle bundle = getBundle();
        if (bundle != null) {
            this.isReplay = bundle.getBoolean("isReplay");
        }
    }

    @Override
    public void onDestroyView() {
        // The scan animation repeats forever, so it is cancelled before the view goes away;
        // cancelling also runs its end listener, which drops the hardware layer.
        ObjectAnimator objectAnimator = this.scanAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDestroyView();
        // Stops learning and hides the session view, the same teardown the compare-mode branch
        // performs.
        if (this.diagHelper != null) {
            this.diagHelper.stop(getActivity());
        }
        if (this.presenter != null) {
            ((DiagSessionView) this.presenter).setVisible(false);
        }
        // Pairs with addListener in onViewCreated so a recreated view does not register a second
        // listener.
        UnitChangeManager.getInstance().removeListener(this.unitListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-applies the stored unit, defaulting to metric, in case it changed while the fragment
        // was paused.
        if (this.dataStreamAdapter != null) {
            this.dataStreamAdapter.onUnitChanged(UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue())));
        }
        super.onResume();
        // The help button is enabled only when the selected row carries item info flagged as
        // having help.
        if (this.dataStreamAdapter != null && this.streamListener != null) {
            DataStreamBean selectedItem = (DataStreamBean) this.dataStreamAdapter.getSelectedItem();
            this.streamListener.setEnabled(R.id.fb_help, (selectedItem == null || selectedItem.getItemInfo() == null || !selectedItem.getItemInfo().isHelp()) ? false : true);
        }
        // The replay-based visibility is immediately overridden below, so the spinner header
        // always ends up hidden (GONE) on resume.
        if (this.spinnerLayout != null) {
            this.spinnerLayout.setVisibility(this.isReplay ? View.GONE : View.VISIBLE);
        }
        if (this.spinnerLayout != null) {
            this.spinnerLayout.setVisibility(View.GONE);
        }
        // Retries creating the learning helper on each resume until vehicle info is available.
        loadDiagHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StringBuilder().append("onCreateWidgets: -------------").append(this.dataStreamAdapter);
        new StringBuilder().append("当前页面： ").append(TAG);
        // Layout params and scroll position are taken from the previous view, if any, before the
        // fields are rebound, so the header offset and list position survive view recreation.
        ConstraintLayout.LayoutParams layoutParams = null;
        if (this.spinnerLayout != null) {
            layoutParams = (ConstraintLayout.LayoutParams) this.spinnerLayout.getLayoutParams();
        }
        this.spinnerLayout = view.findViewById(R.id.ll_spinner);
        // In replay the header stays hidden; otherwise the saved params restore its slid offset.
        if (this.isReplay) {
            this.spinnerLayout.setVisibility(View.GONE);
        } else if (layoutParams != null) {
            this.spinnerLayout.setLayoutParams(layoutParams);
        }
        UnitChangeManager.getInstance().addListener(this.unitListener);
        new StringBuilder().append("onViewCreated: ").append(savedInstanceState == null);
        int lastPosition = -1;
        if (this.recyclerView != null) {
            lastPosition = this.recyclerView.getLastPosition();
        }
        // The position was read from the old list; -1 is passed when there was none.
        this.recyclerView = (ListRecyclerView) view.findViewById(R.id.lrv_common);
        this.recyclerView.setLastPosition(lastPosition);
        initSpinners(view);
        // The adapter outlives the view and is only rebound to the new list, keeping its rows and
        // selection.
        if (this.dataStreamAdapter == null) {
            this.dataStreamAdapter = new DataStreamChartAdapter(this.recyclerView);
            this.dataStreamAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        } else {
            this.dataStreamAdapter.initRecyclerView(this.recyclerView);
        }
        this.dataStreamAdapter.setListener(this);
        // Scroll deltas slide the spinner header, and selection changes refresh the help button
        // and session.
        this.dataStreamAdapter.setSwipeListener((dx, dy) -> DataStreamTextListFragment_NEW.this.handleScroll(dx, dy));
        this.dataStreamAdapter.setOnItemSelectListener((position2, id, isSelect) -> DataStreamTextListFragment_NEW.this.updateHelpState(position2, id, isSelect));
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.dataStreamAdapter);
        }
        this.initialDataSent = false;
        this.titleLayout5 = (LinearLayout) view.findViewById(R.id.layout_title_diag);
        LinearLayout unitSelectLL = (LinearLayout) view.findViewById(R.id.unitSelectLL);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        // Outside the China region the arrow is shown and the unit row opens the pressure unit
        // dialog; inside it, the row gets no click handler.
        if (ivArrow != null) {
            if (ProductConfig2.getInstance().isChinaRegion()) {
                ivArrow.setVisibility(View.GONE);
            } else {
                ivArrow.setVisibility(View.VISIBLE);
            }
            if (ivArrow.getVisibility() == View.VISIBLE) {
                unitSelectLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PressureUnitDialog().show(DataStreamTextListFragment_NEW.this.getChildFragmentManager(), "UnitSelectDialog");
                    }
                });
            }
        }
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again with the next view.
        LiveEventBus.get("LIVEEVENTBUS_DATA_STREAM_SEARCH_STICK_TOP").observe(getViewLifecycleOwner(), (items) -> DataStreamTextListFragment_NEW.this.stickSearchResultsToTop((List) items));
        LiveEventBus.get("LIVEEVENTBUS_DATA_STREAM_SET_SHOW_MODE").observe(getViewLifecycleOwner(), (item) -> DataStreamTextListFragment_NEW.this.addRouterBean((DataStreamRouterBean) item));
        this.scanImage = view.findViewById(R.id.iv_scan);
        // Relies on scanImage having been looked up on the line above.
        startScanAnimation();
    }

    @Override
    public boolean confirmExport(boolean confirm) {
        // False pauses row updates in showListRange; the flag is returned as given.
        this.dataUpdateEnabled = confirm;
        return confirm;
    }

    @Override
    public List getExports() {
        // Before the view and adapter exist there is nothing to export, so null is returned.
        if (this.recyclerView == null || this.dataStreamAdapter == null) {
            return null;
        }
        // Only rows fully on screen are exported, from the first to the last completely visible
        // position.
        int startIndex = this.recyclerView.getFirstCompletelyVisiblePosition();
        int endIndex = this.recyclerView.getLastCompletelyVisiblePosition();
        DataStreamChartAdapter dataStreamChartAdapter = this.dataStreamAdapter;
        return dataStreamChartAdapter.findVisibleItems(startIndex, endIndex);
    }

    @Override
    public void onHelpClicked(int actionId, DataStreamBean bean) {
        if (!this.clickThrottle.isLimitReached()) {
            Logger.info("SDSDSDWFFFDS", "onItemChildSettingClick  = " + bean);
            // Copies label, id, value, show mode and units into a serializable router bean, which
            // the details screen receives under the key itemInfo.
            DataStreamRouterBean dataStreamRouterBean = new DataStreamRouterBean();
            dataStreamRouterBean.setLabel(bean.getItemInfo().getLabel());
            dataStreamRouterBean.setId(bean.getId());
            dataStreamRouterBean.setValue(bean.getItemInfo().getValue());
            dataStreamRouterBean.setShowMode(bean.getShowMode());
            dataStreamRouterBean.setUnit(bean.getItemInfo().getUnit());
            dataStreamRouterBean.setPosUnit(bean.getPosUnit());
            RouterManager.getInstance().build("/app/DataStreamDetailsActivity").withSerializable("itemInfo", dataStreamRouterBean).navigation();
        }
    }

    @Override
    public void showListRange(List items, long datasetId, long uniqueId) {
        // Rows arriving while updates are disabled are dropped, not queued.
        if (this.dataUpdateEnabled) {
            if (this.dataStreamAdapter != null) {
                // The router beans collected from show-mode events are applied with every update.
                this.dataStreamAdapter.updateItems(this.recyclerView, items, datasetId, this.routerBeans);
                if (this.dataStreamAdapter.getSelectionHelper() != null) {
                    // Restores the selection by unique id after the rows are replaced.
                    this.dataStreamAdapter.getSelectionHelper().setSelectedId(uniqueId);
                }
            }
            if (this.diagHelper != null) {
                // Every accepted batch is also fed to the learning helper, when one exists.
                this.diagHelper.learnItems(items);
            }
        }
    }

    @Override
    public void onStreamStop() {
        // -1 means no row is selected, so a warning asks the user to pick one.
        if (this.dataStreamAdapter.getSelectedPosition() == -1) {
            DialogHelper.showWarningDialog(R.string.dialog_need_select_one, getFragmentManager());
            return;
        }
        DataStreamBean lastItem = (DataStreamBean) this.dataStreamAdapter.getSelectedItem();
        // A selected row without help info gets a notice instead of a session.
        if (lastItem == null || lastItem.getItemInfo() == null || !lastItem.getItemInfo().isHelp()) {
            DialogHelper.showCompletedDialog(R.string.dialog_have_not_help, getFragmentManager());
            return;
        }
        if (this.presenter != null) {
            ((DiagSessionView) this.presenter).setSession(lastItem.getId());
        }
        // With capture enabled in KvStore, the help request is logged with the screen title (null
        // if there is no title bar) and the row label.
        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            String helpLabel = "";
            if (lastItem != null) {
                helpLabel = lastItem.getItemInfo().getLabel();
            }
            String actionName = this.titleBar != null ? this.titleBar.getTitleText() : null;
            ActionLogger.logHelp(actionName, helpLabel);
        }
    }

    @Override
    public void onSettingClicked(int position, DataStreamBean data) {
        // Shares the help-session flow of onStreamStop, including its selection checks.
        onStreamStop();
    }

    @Override
    public void showExports(List items) {
        // Only a four-element list is adjusted: in compare mode a non-positive second value is
        // replaced by the third, so [a, 0, 7, b] becomes [a, 7, 7, b]. Elements 1 and 2 must be
        // Integers.
        if (items != null && items.size() == 4) {
            int value = ((Integer) items.get(1)).intValue();
            if (value <= 0 && this.compareMode) {
                items.set(1, (Integer) items.get(2));
            }
        }
        // setItemsIfChanged always runs first; the header is re-laid out when it reports a change
        // or when no data has been sent since this view was created.
        if (this.dataStreamAdapter != null && (this.dataStreamAdapter.setItemsIfChanged(items) || !this.initialDataSent)) {
            this.initialDataSent = true;
            TextViewFactory.applyWeightsWithDividers(this.context, items, this.titleLayout5, true);
        }
    }

    // Slides the spinner header up or down together with the list scroll.
    private boolean handleScroll(float xOffset, float yOffset) {
        // A scroll with yOffset <= 0 moves the header only when the first row is fully visible, so
        // the header comes back only at the top of the list.
        if (yOffset <= 0.0f) {
            ListRecyclerView list = this.recyclerView;
            if (!(list == null || list.getFirstCompletelyVisiblePosition() == 0)) {
                return false;
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.spinnerLayout.getLayoutParams();
        // The margin moves opposite to the scroll and is then clamped to [-headerHeight, 0]. With
        // a height of 120 and margin 0, a yOffset of 50 gives -50, and a further 100 gives -150,
        // which is clamped to -120.
        layoutParams.topMargin = (int) (((float) layoutParams.topMargin) - yOffset);
        // Measured on first use; if the header has no height yet, the method returns before
        // clamping or requestLayout.
        if (this.headerHeight <= 0) {
            this.headerHeight = this.spinnerLayout.getHeight();
        }
        int height = this.headerHeight;
        if (height == 0) {
            return false;
        }
        if (layoutParams.topMargin < (-height)) {
            layoutParams.topMargin = -this.headerHeight;
        } else if (layoutParams.topMargin > 0) {
            layoutParams.topMargin = 0;
        }
        new StringBuilder().append("onScroll: ").append(layoutParams.topMargin);
        this.spinnerLayout.requestLayout();
        // Returns false in every path.
        return false;
    }

    private void updateHelpState(int position, long itemId, boolean isSelect) {
        // Reads the adapter's current selection rather than the callback arguments.
        DataStreamBean dataStreamBean = (DataStreamBean) this.dataStreamAdapter.getSelectedItem();
        if (this.streamListener != null) {
            if (dataStreamBean == null || dataStreamBean.getItemInfo() == null || !dataStreamBean.getItemInfo().isHelp()) {
                this.streamListener.setEnabled(R.id.fb_help, false);
            } else {
                this.streamListener.setEnabled(R.id.fb_help, true);
            }
        }
        // Any existing session for the selected item is removed when the selection changes.
        if (!(this.presenter == null || dataStreamBean == null)) {
            ((DiagSessionView) this.presenter).removeSession(dataStreamBean.getId());
        }
    }

    private void stickSearchResultsToTop(List<DataStreamDiagData.ItemInfo> items) {
        List<DataStreamBean> list = this.dataStreamAdapter.getItems2();
        // Compares every search result with every row by item id and passes each matching row
        // index to the adapter's onItemClicked, so a repeated id causes one call per match; the
        // list then scrolls to the first row.
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (items.get(i).getId() == list.get(j).getItemInfo().getId()) {
                    this.dataStreamAdapter.onItemClicked(j);
                }
            }
        }
        this.recyclerView.scrollToPosition(0);
    }

    private void addRouterBean(DataStreamRouterBean dataStreamRouter) {
        // Called for every show-mode event, so beans accumulate for the life of this fragment
        // instance.
        routerBeans.add(dataStreamRouter);
    }

    public void loadDiagHelper() {
        // Creates the helper at most once; without vehicle info it stays null and the next call
        // tries again.
        if (this.diagHelper == null) {
            this.diagHelper = null;
            VehicleDiagInfo diagInfo = VehicleDiagManager.getInstance().getDiagInfo();
            if (diagInfo != null) {
                // Combines the vehicle id, language and version with the sessionId field.
                this.diagHelper = new LearningMachine(diagInfo.getVehicleID(), this.sessionId, diagInfo.getVehicleLanguage(), diagInfo.getVehicleVersion());
            }
        }
    }

    /**
     * Sets up two spinners that exclude each other: picking a non-zero mode in either one resets
     * the other to the entry with id 0.
     */
    public final void initSpinners(View view) {
        this.studyModeSpinner = (Spinner) view.findViewById(R.id.sp_study_mode);
        this.studyModeAdapter = new ModelSpinnerAdapter(EngineMode.values(), getString(R.string.mode_learning));
        this.studyModeSpinner.setAdapter(this.studyModeAdapter);
        this.studyModeSpinner.setOnItemSelectedListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Id 0 is the neutral entry and does nothing here. Any other id starts learning
                // for that mode, shows the session view and clears the overlay data.
                if (id != 0) {
                    if (!(DataStreamTextListFragment_NEW.this.compareModeSpinner == null || DataStreamTextListFragment_NEW.this.compareModeAdapter == null)) {
                        // If this reset fires the compare listener, its id-0 branch turns
                        // compareMode off and clears the overlay.
                        DataStreamTextListFragment_NEW.this.compareModeSpinner.setSelection(DataStreamTextListFragment_NEW.this.compareModeAdapter.getPositionForId(0L));
                    }
                    if (DataStreamTextListFragment_NEW.this.presenter != null) {
                        ((DiagSessionView) DataStreamTextListFragment_NEW.this.presenter).setVisible(true);
                    }
                    if (DataStreamTextListFragment_NEW.this.diagHelper != null) {
                        DataStreamTextListFragment_NEW.this.diagHelper.start(DataStreamTextListFragment_NEW.this.getActivity(), DataStreamTextListFragment_NEW.this.studyModeAdapter.getItemId(position));
                    }
                    if (DataStreamTextListFragment_NEW.this.dataStreamAdapter != null) {
                        DataStreamTextListFragment_NEW.this.dataStreamAdapter.setData(null);
                    }
                }
            }
        });
        this.compareModeSpinner = (Spinner) view.findViewById(R.id.sp_compare_mode);
        this.compareModeAdapter = new ModelSpinnerAdapter(EngineMode.values(), getString(R.string.mode_compare));
        this.compareModeSpinner.setAdapter(this.compareModeAdapter);
        this.compareModeSpinner.setOnItemSelectedListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean isCompare = true;
                // Id 0 turns compare mode off and clears the overlay. Any other id stops learning,
                // hides the session view and loads the learned data for that mode into the
                // adapter.
                if (id == 0) {
                    isCompare = false;
                }
                DataStreamTextListFragment_NEW.this.compareMode = isCompare;
                if (DataStreamTextListFragment_NEW.this.compareMode) {
                    if (!(DataStreamTextListFragment_NEW.this.studyModeSpinner == null || DataStreamTextListFragment_NEW.this.studyModeAdapter == null)) {
                        DataStreamTextListFragment_NEW.this.studyModeSpinner.setSelection(DataStreamTextListFragment_NEW.this.studyModeAdapter.getPositionForId(0L));
                    }
                    if (DataStreamTextListFragment_NEW.this.diagHelper != null) {
                        DataStreamTextListFragment_NEW.this.diagHelper.stop(DataStreamTextListFragment_NEW.this.context);
                    }
                    if (DataStreamTextListFragment_NEW.this.presenter != null) {
                        ((DiagSessionView) DataStreamTextListFragment_NEW.this.presenter).setVisible(false);
                    }
                    // Without an adapter or a learning helper no overlay is loaded, but compare
                    // mode stays on.
                    if (DataStreamTextListFragment_NEW.this.dataStreamAdapter != null && DataStreamTextListFragment_NEW.this.diagHelper != null) {
                        DataStreamTextListFragment_NEW.this.dataStreamAdapter.setData(DataStreamTextListFragment_NEW.this.diagHelper.getLearningData(DataStreamTextListFragment_NEW.this.context, DataStreamTextListFragment_NEW.this.compareModeAdapter.getItemId(position)));
                        return;
                    }
                    return;
                }
                if (DataStreamTextListFragment_NEW.this.dataStreamAdapter != null) {
                    DataStreamTextListFragment_NEW.this.dataStreamAdapter.setData(null);
                }
            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        DynamicListAdapter dynamicListAdapter = this.dataStreamAdapter;
        if (dynamicListAdapter != null) {
            // Clears the rows, with a dataset id of -1, after the base reset.
            dynamicListAdapter.replaceItems(this.recyclerView, null, -1L);
        }
    }

    public final void startScanAnimation() {
        // 2 is View.LAYER_TYPE_HARDWARE, used while animating; the end listener sets 0,
        // View.LAYER_TYPE_NONE.
        this.scanImage.setLayerType(2, null);
        // Slides the scan image from 0 to the screen width, less 120 dp.
        this.scanAnimator = ObjectAnimator.ofFloat(this.scanImage, "translationX", 0.0f, ((float) ((int) ScreenUtils.getScreenWidth())) - getResources().getDimensionPixelSize(R.dimen.dp_120));
        this.scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DataStreamTextListFragment_NEW.this.scanImage.setLayerType(0, null);
            }
        });
        this.scanAnimator.setDuration(2000);
        this.scanAnimator.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE and 1 is RESTART, so each 2-second sweep jumps back to the
        // start until onDestroyView cancels it.
        this.scanAnimator.setRepeatCount(-1);
        this.scanAnimator.setRepeatMode(1);
        this.scanAnimator.start();
    }
}
