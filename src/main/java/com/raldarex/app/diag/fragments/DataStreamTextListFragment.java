/*
 * Shows a live data-stream list with a collapsible header holding a learning-mode spinner and a
 * compare-mode spinner. When the view is recreated, onViewCreated rebinds the views but keeps the
 * adapter, the last scroll position and the header's layout params from the previous view. The
 * presenter pushes rows through showListRange and column titles through showExports. The learning
 * helper is built in onResume from the current vehicle diag info and gets every pushed batch,
 * while compare mode loads saved learning data into the adapter instead. Unit changes come from a
 * listener that is added in onViewCreated and removed in onDestroyView, and the stored unit is
 * applied again on each resume.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import action.log.ActionLogger;
import app.diag.adapter.DataStreamListAdapter;
import app.diag.adapter.ModelSpinnerAdapter;
import com.raldarex.app.diag.dialogs.PressureUnitDialog;
import com.raldarex.app.diag.fragments.base.BaseDataStreamFragment;
import app.dialog2.DialogHelper;
import app.list.TextViewFactory;
import app.storage.KvStore;
import app.ui.callbacks.DiagSessionView;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.foxscan.phone.R;
import product.config.ProductConfig2;
import reference.EngineMode;
import reference.LearningMachine;
import ui.input.ItemSelectionListener;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitType;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_datastream_text_list)
public class DataStreamTextListFragment extends BaseDataStreamFragment {
    public static final String TAG = DataStreamTextListFragment.class.getSimpleName();
    public ListRecyclerView recyclerView;
    public View spinnerLayout;
    public LinearLayout titleLayout4;
    public Spinner studySpinner;
    public Spinner compareSpinner;
    public ModelSpinnerAdapter studyAdapter;
    public ModelSpinnerAdapter compareAdapter;
    public DataStreamListAdapter dataStreamAdapter;
    /**
     * Read from the fragment arguments in onActivityCreated; when true, the spinner header is
     * hidden both here and on each resume.
     */
    public boolean isReplay = false;
    public LearningMachine studyHelper;
    /**
     * Set by the compare spinner listener and read by showExports to fill an empty second column.
     */
    public boolean compareMode = false;
    /**
     * Reset on every view creation so the next showExports rebuilds the title row even if the
     * items did not change.
     */
    public boolean dataLoaded = false;
    /**
     * Cached the first time moveHeader sees a measured height; it is the limit for the negative
     * top margin.
     */
    public int headerHeight = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The old params are read before findViewById replaces the field, so a recreated view
        // keeps the header margin it had scrolled to; on first creation this is null and the
        // layout's own params stay.
        ConstraintLayout.LayoutParams old_spinner_layout_params = spinnerLayout != null
                ? (ConstraintLayout.LayoutParams) spinnerLayout.getLayoutParams() : null;
        spinnerLayout = view.findViewById(R.id.ll_spinner);

        if (isReplay) {
            spinnerLayout.setVisibility(View.GONE);
        } else {
            if (old_spinner_layout_params != null) {
                spinnerLayout.setLayoutParams(old_spinner_layout_params);
            }
        }

        UnitChangeManager.getInstance().addListener(unitSettingListener);

        // The scroll position carries over the same way, and is -1 when there was no earlier
        // recycler view.
        int last_position = -1;
        if (recyclerView != null) {
            last_position = recyclerView.getLastPosition();
        }
        recyclerView = view.findViewById(R.id.lrv_common);
        recyclerView.setLastPosition(last_position);

        initSpinners(view);

        // The adapter field outlives the view, so a reused adapter is only attached to the new
        // recycler view rather than built again in select mode.
        if (dataStreamAdapter == null) {
            dataStreamAdapter = new DataStreamListAdapter(recyclerView);
            dataStreamAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        } else {
            dataStreamAdapter.initRecyclerView(recyclerView);
        }

        // Swipe deltas from the list drive the header collapse in moveHeader.
        dataStreamAdapter.setSwipeListener((dx, dy) -> moveHeader(dx, dy));
        dataStreamAdapter.setOnItemSelectListener((position, id, isFromUser) -> onSelectionChanged(position, id, isFromUser));

        if (recyclerView != null) {
            recyclerView.setAdapter(dataStreamAdapter);
        }
        dataLoaded = false;
        //初始化标题栏
        titleLayout4 = view.findViewById(R.id.layout_title_diag);

        LinearLayout unitSelectLayout = view.findViewById(R.id.unitSelectLL);
        ImageView ivArrow = view.findViewById(R.id.ivArrow);

        // In the China region the arrow is hidden and the unit layout gets no click listener, so
        // tapping it opens no pressure unit dialog.
        if (ivArrow != null) {
            if (ProductConfig2.getInstance().isChinaRegion()) {
                ivArrow.setVisibility(View.GONE);
            } else {
                ivArrow.setVisibility(View.VISIBLE);
            }
            if (ivArrow.getVisibility() == View.VISIBLE) {
                unitSelectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PressureUnitDialog().show(getChildFragmentManager(), "UnitSelectDialog");
                    }
                });
            }

        }

        // select the searched items and scroll them to the top
        LiveEventBus.get("LIVEEVENTBUS_DATA_STREAM_SEARCH_STICK_TOP").observe(getViewLifecycleOwner(),
                items -> moveSearchItemsToTop((List<DataStreamDiagData.ItemInfo>) items));
    }

    /**
     * Each searched item is compared by id with every adapter row, and onItemClicked runs on each
     * match, so the cost is searched × rows; a searched id listed twice clicks the same row twice.
     * The list is then scrolled to position 0.
     */
    private void moveSearchItemsToTop(List<DataStreamDiagData.ItemInfo> items) {
        List<DataStreamDiagData.ItemInfo> allItems = dataStreamAdapter.getItems2();
        for (int i = 0; i < items.size(); i++) {
            for (int k = 0; k < allItems.size(); k++) {
                if (items.get(i).getId() == allItems.get(k).getId()) {
                    //定位到搜索到的指定item项，然后调用dataStreamAdapter#onItemClicked接口即可
                    dataStreamAdapter.onItemClicked(k);
                }
            }
        }
        recyclerView.scrollToPositionForLayout(0);
    }

    /**
     * A positive dy pulls the header up by lowering its top margin, and the margin is clamped to
     * the range -headerHeight to 0. Example: with height 120 and margin 0, dy 50 gives -50, and a
     * further dy 100 gives -150, clamped to -120. A downward dy counts only when row 0 is fully
     * visible. Returns false on every path.
     */
    private boolean moveHeader(float dx, float dy) {
        if ((dy <= 0) && (recyclerView != null) && (recyclerView.getFirstCompletelyVisiblePosition() != 0)) {
            return false;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spinnerLayout.getLayoutParams();
        layoutParams.topMargin = (int) (layoutParams.topMargin - dy);
        // Measuring is tried again while the cached height is not positive; an unmeasured header
        // returns before clamping.
        if (headerHeight <= 0) {
            headerHeight = spinnerLayout.getHeight();
        }
        if (headerHeight == 0) {
            return false;
        }
        if (layoutParams.topMargin < -headerHeight) {
            layoutParams.topMargin = -headerHeight;
        } else if (layoutParams.topMargin > 0) {
            layoutParams.topMargin = 0;
        }
        spinnerLayout.requestLayout();
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getBundle();
        if (bundle != null) {
            isReplay = bundle.getBoolean("isReplay");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The learning run is stopped and the learning status hidden together with the view.
        if (studyHelper != null) {
            studyHelper.stop(getActivity());
        }
        if (presenter != null) {
            ((DiagSessionView) presenter).setVisible(false);
        }
        UnitChangeManager.getInstance().removeListener(unitSettingListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // update units config
        if (dataStreamAdapter != null) {
            // Falls back to metric when no unit has been stored; it is applied before
            // super.onResume so rows already use the current unit.
            int unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
            dataStreamAdapter.onUnitChanged(UnitType.init(unitType));
        }
        super.onResume();

        if (dataStreamAdapter != null && streamListener != null) {
            DataStreamDiagData.ItemInfo itemInfo = (DataStreamDiagData.ItemInfo) dataStreamAdapter.getSelectedItem();
            // The help button is enabled only when a row is selected and that row has help.
            boolean help_flag = (itemInfo != null) ? itemInfo.isHelp() : false;
            streamListener.setEnabled(R.id.fb_help, help_flag);
        }
        if (spinnerLayout != null) {
            spinnerLayout.setVisibility(isReplay ? View.GONE : View.VISIBLE);
        }
        // Builds the learning helper once; it stays null, and is tried again on the next resume,
        // while no diag info exists.
        initDiagHelper();
    }

    /**
     * Only the adapter's current selection is used; the position, id and added flag passed in are
     * ignored.
     */
    private void onSelectionChanged(int position, long id, boolean added) {
        DataStreamDiagData.ItemInfo selectedItem = (DataStreamDiagData.ItemInfo) dataStreamAdapter.getSelectedItem();
        if (streamListener != null) {
            boolean help_flag = (selectedItem != null) ? selectedItem.isHelp() : false;
            if (help_flag) {
                streamListener.setEnabled(R.id.fb_help, true);
            } else {
                streamListener.setEnabled(R.id.fb_help, false);
            }
        }
        // The selected row's id goes to the presenter's removeSession.
        if (presenter != null && selectedItem != null) {
            DiagSessionView diagSessionView = (DiagSessionView) presenter;
            diagSessionView.removeSession(selectedItem.getId());
        }
    }

    @Override
    public void showListRange(List datas, long start, long itemCount) {
        // The diff update uses start as the window offset. itemCount is the presenter's cursor,
        // the id of the row the user selected (removeSession), so the selection stays on that row.
        if (dataStreamAdapter != null && datas != null) {
            dataStreamAdapter.postDiffUpdate(recyclerView, datas, start);
            if (dataStreamAdapter.getSelectionHelper() != null) {
                dataStreamAdapter.getSelectionHelper().setSelectedId(itemCount);
            }
        }
        // The learning helper receives every batch, even when datas is null.
        if (studyHelper != null) {
            studyHelper.learnItems(datas);
        }

    }


    @Override
    public void onStreamStop() {
        // A selected position of -1 means no row is selected, so only a warning is shown.
        if (dataStreamAdapter.getSelectedPosition() == -1) {
            DialogHelper.showWarningDialog(R.string.dialog_need_select_one, getFragmentManager());
            return;
        }
        DataStreamDiagData.ItemInfo dataItem = (DataStreamDiagData.ItemInfo) dataStreamAdapter.getSelectedItem();
        // For a row without help a notice is shown; otherwise the presenter opens a session for
        // the row id, and when the capture switch is on, the screen title and row label are
        // logged.
        if (dataItem == null || !dataItem.isHelp()) {
            DialogHelper.showCompletedDialog(R.string.dialog_have_not_help, getFragmentManager());
        } else {
            if (presenter != null) {
                DiagSessionView presenter = (DiagSessionView) this.presenter;
                presenter.setSession(dataItem.getId());
            }
            if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                String func = dataItem.getLabel();
                ActionLogger.logHelp(titleBar != null ? titleBar.getTitleText() : null, func);
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();

        if (dataStreamAdapter != null) {
            // Clears all rows by passing no items and -1 as the id.
            dataStreamAdapter.replaceItems(recyclerView, null, -1L);
        }
    }

    @Override
    public List getExports() {
        if (recyclerView != null && dataStreamAdapter != null) {
            // Only rows that are completely visible are exported.
            int start_pos = recyclerView.getFirstCompletelyVisiblePosition();
            int last_pos = recyclerView.getLastCompletelyVisiblePosition();
            return dataStreamAdapter.findVisibleItems(start_pos, last_pos);
        }
        return null;
    }

    public final void initSpinners(View root) {
        studySpinner = root.findViewById(R.id.sp_study_mode);
        studyAdapter = new ModelSpinnerAdapter(EngineMode.values(),
                getString(R.string.mode_learning));
        studySpinner.setAdapter(studyAdapter);
        studySpinner.setOnItemSelectedListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Id 0 is the off entry, the one each spinner resets the other to. Turning
                // learning on puts the compare spinner back to id 0, shows the learning status,
                // starts the helper with the chosen mode id and clears any comparison data.
                if (id != 0) {
                    if (compareSpinner != null && compareAdapter != null) {
                        compareSpinner.setSelection(compareAdapter.getPositionForId(0L));
                    }

                    if (presenter != null) {
                        ((DiagSessionView) presenter).setVisible(true);   //学习模式打开后显示学习状态
                    }
                    if (studyHelper != null) {
                        studyHelper.start(getActivity(), studyAdapter.getItemId(position));
                    }
                    if (dataStreamAdapter != null) {
                        dataStreamAdapter.setData(null);
                    }
                }
            }
        });
        compareSpinner = root.findViewById(R.id.sp_compare_mode);
        compareAdapter = new ModelSpinnerAdapter(EngineMode.values(),
                getString(R.string.mode_compare));
        compareSpinner.setAdapter(compareAdapter);
        compareSpinner.setOnItemSelectedListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The assignment inside the condition saves the mode flag for showExports as well
                // as choosing the branch.
                if (compareMode = (id != 0)) {
                    // Compare and learning are exclusive: the learning spinner is reset to id 0
                    // and the running learning is stopped.
                    if (studySpinner != null && studyAdapter != null) {
                        studySpinner.setSelection(studyAdapter.getPositionForId(0L));
                    }
                    if (studyHelper != null) {
                        studyHelper.stop(context);
                    }
                    if (presenter != null) {
                        ((DiagSessionView) presenter).setVisible(false);
                    }
                    if (dataStreamAdapter != null && studyHelper != null) {
                        // Saved learning data for the chosen mode id becomes the adapter's
                        // comparison data.
                        List data = studyHelper.getLearningData(context, compareAdapter.getItemId(position));
                        dataStreamAdapter.setData(data);
                    }
                } else {
                    if (dataStreamAdapter != null) {
                        dataStreamAdapter.setData(null);
                    }
                }
            }
        });
    }

    public void initDiagHelper() {
        if (studyHelper != null) {
            return;
        }
        // The diag info is read from the shared manager; the vehicle id, the session id, language
        // and version form the helper.
        studyHelper = null;
        VehicleDiagManager manager = VehicleDiagManager.getInstance();
        VehicleDiagInfo diagInfo = manager.getDiagInfo();
        if (diagInfo != null) {
            studyHelper = new LearningMachine(diagInfo.getVehicleID(), sessionId, diagInfo.getVehicleLanguage(), diagInfo.getVehicleVersion());
        }
    }

    @Override
    public void showExports(List items) {
        // Item 1 must be an Integer. In compare mode a four-item list whose second value is 0 or
        // less takes its third value instead, e.g. [a, 0, 35, b] becomes [a, 35, 35, b].
        if ((items != null) && (items.size() == 4) && ((Integer) items.get(1)) <= 0) {
            if (compareMode) {
                items.set(1, items.get(2));
            }
        }
        // setItemsIfChanged always runs first when the adapter exists; the title row is rebuilt
        // when it reports a change or when nothing has loaded since the view was created.
        if ((dataStreamAdapter != null) && (dataStreamAdapter.setItemsIfChanged(items) || !dataLoaded)) {
            dataLoaded = true;
            TextViewFactory.applyWeightsWithDividers(context, (List) items, titleLayout4, true);
        }
    }

    /**
     * Created once with the fragment so the same instance can be removed in onDestroyView; each
     * new unit value is passed to the adapter.
     */
    public final UnitChangeListener unitSettingListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int value) {
            if (dataStreamAdapter != null) {
                dataStreamAdapter.onUnitChanged(UnitType.init(value));
            }
        }
    };

}
