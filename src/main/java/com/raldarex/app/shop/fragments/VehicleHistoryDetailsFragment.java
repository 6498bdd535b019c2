/*
 * Shows one saved vehicle history record, lets the user edit a few of its fields, and saves,
 * deletes or re-launches diagnosis from it. onViewCreated reads the record id from the arguments
 * and starts historyLoadTask, which loads the record and its repair user; refreshViews then
 * rebuilds every card from vehicleHistory. Each fill method registers the editable fields it
 * creates in editItems by slot, and saveHistory copies those slots back into vehicleHistory before
 * writing it. The flags editMode and canNavigateBack decide whether back leaves at once, asks to
 * save, or is swallowed while a diagnosis launch is pending.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwnerKt;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.SingleVehicleWrapper;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.report.ReportItem;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.diag.report.ReportType;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.RepairUserInfoTable;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.FaultCodeHistoryData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.util.DiagnoseUIControl;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.widgets.card.EditCardLayout;
import com.raldarex.widgets.recyclerview.ListRecyclerView;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.diag.adapter.DiagReportAdapter;

import app.callback2.ProgressCallback;

import app.config.ThresholdLists;

import app.dialog.ButtonClickHandler;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import form.EditField;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

import kotlin.Unit;

import app.list.TextViewFactory;

import app.log.Logger;

import app.recycler.AbstractRecyclerAdapter;

import spinner.ObjectSpinnerAdapter;

import app.task.ProgressListener;
import app.task.TaskCallbackAdapter;
import app.task.TaskManager;

import ui.ToastHelper;

@ContentLayout(resId = R.layout.fragment_shop_vehicle_history_details)
@SuppressLint({"LongLogTag", "NonConstantResourceId"})
public class VehicleHistoryDetailsFragment extends BaseFragment implements View.OnClickListener {

    // Row id of the history record to show; -1 means no id was passed, and then nothing is loaded.
    public long historyId = -1;
    // Where the screen was opened from; stays at the shop-history value unless the arguments carry
    // another one.
    public int launchSource = LaunchSource.SHOP_HISTORY.getValue();
    // Stays null unless the arguments carry a non-empty value; the value "TPMS" hides the customer
    // section and can change the vehicle id used for diagnosis.
    public String launchTpms;
    // Working record bound to the cards; the load task stores a clone of the queried row here, and
    // saveHistory writes this object back.
    public VehicleHistory vehicleHistory;
    // Repair user linked through the record's repair user id; null when the record has none, which
    // leaves the name fields empty.
    public RepairUserInfo repairUserInfo;

    public EditCardLayout titleCard;

    public EditCardLayout vehicleInfoLeftLayout;
    public EditCardLayout vehicleInfoRightLayout;

    public EditCardLayout customerInfoLeftLayout;
    public EditCardLayout customerInfoRightLayout;

    public EditCardLayout recordInfoLayout;

    // Exit confirmation kept in a field so showExitDialog can replace an open one and
    // onDestroyView can dismiss it.
    public MessageDialog confirmDialog;

    // Editable fields by slot: 0 title, 1 car color, 2 status, 3 number plate, 4 record message
    public final SparseArray<EditField> editItems = new SparseArray<>(4);

    public Button diagButton, saveButton, editButton;

    public ListRecyclerView commonList;

    // Cleared while a diagnosis launch is in progress; while it is false, onKeyDown swallows the
    // back key.
    public boolean canNavigateBack = true;

    public View faultCodeLayout;
    public LinearLayout faultCodeTitleLayout;

    public TextView customerInfoTitle;
    public LinearLayout customerInfoLayout;


    // True while the cards accept edits; the back callback and onKeyDown ask about saving instead
    // of leaving.
    public boolean editMode = false;

    public static Bundle newArguments(long id, int launchSource) {
        // Passes a null TPMS value, which onViewCreated reads back as an empty string and so
        // leaves launchTpms null.
        return createArguments(id, launchSource, null);
    }

    public static Bundle createArguments(long id, int launchSource, String launchTpms) {
        // These keys must match the ones onViewCreated reads; a mismatch silently falls back to
        // the defaults.
        Bundle args = new Bundle();
        args.putLong("BUNDLE_VEHICLE_HISTORY_ID", id);
        args.putInt("BUNDLE_VEHICLE_LAUNCH_SOURCE", launchSource);
        args.putString("BUNDLE_VEHICLE_LAUNCH_TPMS", launchTpms);

        return args;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getBundle();
        if (bundle != null) {
            long id = bundle.getLong("BUNDLE_VEHICLE_HISTORY_ID", -1);
            // Overwrites historyId only for a real id, so a missing key keeps -1 and the load task
            // is never started.
            if (-1 != id) {
                historyId = id;
            }

            int launchSource = bundle.getInt("BUNDLE_VEHICLE_LAUNCH_SOURCE", LaunchSource.SHOP_HISTORY.getValue());
            if (LaunchSource.SHOP_HISTORY.getValue() != launchSource) {
                this.launchSource = launchSource;
            }

            // Bundle.getString with a default returns "" both for a missing key and for a stored
            // null, so both cases keep launchTpms null.
            String launchTpms = bundle.getString("BUNDLE_VEHICLE_LAUNCH_TPMS", "");
            if (!TextUtils.isEmpty(launchTpms)) {
                this.launchTpms = launchTpms;
            }
        }

        Logger.debug("VehicleHistoryDetailsFragment", "mLaunchSource = " + launchSource);

        // Touching the content area hides the soft keyboard; returning false leaves the touch
        // unconsumed.
        view.findViewById(R.id.layout_history_content).setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));

        titleCard = view.findViewById(R.id.ecl_title);

        vehicleInfoLeftLayout = view.findViewById(R.id.ecl_vehicle_info_left);
        vehicleInfoRightLayout = view.findViewById(R.id.ecl_vehicle_info_right);

        customerInfoLeftLayout = view.findViewById(R.id.ecl_customer_info_left);
        customerInfoRightLayout = view.findViewById(R.id.ecl_customer_info_right);

        recordInfoLayout = view.findViewById(R.id.ecl_record_info);

        diagButton = view.findViewById(R.id.fb_diag);
        diagButton.setOnClickListener(this);

        saveButton = view.findViewById(R.id.fb_save);
        saveButton.setOnClickListener(this);

        editButton = view.findViewById(R.id.fb_edit);
        editButton.setOnClickListener(this);

        Button print = view.findViewById(R.id.fb_print);
        print.setOnClickListener(this);

        Button delete = view.findViewById(R.id.fb_delete);
        delete.setOnClickListener(this);

        commonList = view.findViewById(R.id.lrv_common);
        // Nested scrolling is turned off so the fault code list scrolls with the enclosing layout
        // instead of on its own.
        commonList.setNestedScrollingEnabled(false);
        commonList.setClickable(false);

        faultCodeLayout = view.findViewById(R.id.layout_fault_code);
        faultCodeTitleLayout = view.findViewById(R.id.layout_fault_code_title);


        Button add = view.findViewById(R.id.btn_add);
        add.setOnClickListener(this);

        customerInfoTitle = view.findViewById(R.id.tv_customer_info_title);
        customerInfoLayout = view.findViewById(R.id.layout_customer_info);

        // Task id 10014 is the same id the load task checks in doWork and that onDestroyView
        // cancels; restartTask is used so a new view replaces an earlier run.
        if (historyId != -1) {
            TaskManager.getInstance().restartTask(10014, historyLoadTask);
        }

        // Tied to the view lifecycle owner below, so the callback is removed with the view; in
        // edit mode it asks whether to save before leaving.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (editMode) {
                    showExitDialog();
                } else {
                    popBackStackIfPossible();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

    }


    // Returns false so the touch still goes on to normal handling after the keyboard is hidden.
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        return false;
    }

    // Pushes the flag down to every card and swaps the save and edit buttons; the null checks let
    // it run before views are bound or after they are gone.
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (vehicleInfoRightLayout != null) {
            vehicleInfoRightLayout.setEditMode(editMode);
        }

        if (vehicleInfoLeftLayout != null) {
            vehicleInfoLeftLayout.setEditMode(this.editMode);
        }

        if (customerInfoLeftLayout != null) {
            customerInfoLeftLayout.setEditMode(this.editMode);
        }

        if (customerInfoRightLayout != null) {
            customerInfoRightLayout.setEditMode(this.editMode);
        }
        if (recordInfoLayout != null) {
            recordInfoLayout.setEditMode(this.editMode);
        }

        if (titleCard != null) {
            titleCard.setEditMode(this.editMode);
        }

        if (saveButton != null) {
            saveButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        }

        if (editButton != null) {
            editButton.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Resource ids are used as switch constants, which is why NonConstantResourceId is
        // suppressed on the class.
        switch (v.getId()) {
            case R.id.fb_diag:
                // Nothing to diagnose until the load task has produced a record.
                if (null == vehicleHistory) {
                    return;
                }

                new StringBuilder().append("onClick: mVehicleID = ").append(launchTpms);
                new StringBuilder().append("onClick: DiagServiceManager.getInstance().getFunctionType() = ")
                        .append(VehicleDiagManager.getInstance().getLaunchSource());
                new StringBuilder().append("onClick: mVehicleHistory.getFunctionCategory() = ")
                        .append(vehicleHistory.getFunctionCategory());
                new StringBuilder().append("onClick: mVehicleHistory.getHistoryType() = ")
                        .append(vehicleHistory.getHistoryType());
                // For a TPMS launch of a TPMS-category record, the vehicle id is replaced with
                // "TPMS" on the in-memory record before the preset lookup, so the lookup and any
                // later save see that id.
                if (TextUtils.equals(launchTpms, "TPMS") && vehicleHistory.getHistoryCategory() == HistoryCategory.TPMS.getValue()) {
                    vehicleHistory.setVehicleId("TPMS");
                }

                // Disabled to block repeated taps; onDiagnosisFailed or diagnosis state 0 turns it
                // back on.
                if (diagButton != null) {
                    diagButton.setEnabled(false);
                }

                // Runs beginDiagnosis when the vehicle id is a preset vehicle, otherwise
                // onDiagnosisFailed.
                SingleVehicleWrapper.INSTANCE.runIfPresetVehicle(
                        vehicleHistory.getVehicleId(),
                        this::beginDiagnosis,
                        this::onDiagnosisFailed
                );

                break;
            case R.id.fb_save:
                // Edit mode is left before the save is queued, and false keeps the user on this
                // screen after saving.
                setEditMode(false);
                saveHistory(false);
                break;
            case R.id.fb_edit:
                setEditMode(true);
                break;
            case R.id.fb_print:
                printHistory();
                break;
            case R.id.fb_delete:
                MessageDialog confirmDeleteHistory = new MessageDialog();
                confirmDeleteHistory.setTitleResId(R.string.delete);
                // Not cancelable, so the user must pick a button; only the positive button
                // deletes.
                confirmDeleteHistory.setCancelable(false);


                confirmDeleteHistory.setMessage(getString(R.string.data_manager_message_deletion));
                confirmDeleteHistory.setPositiveListener(new ButtonClickHandler() {

                    @Override
                    public boolean onButtonClick(int requestId) {
                        deleteHistory();
                        return true;
                    }
                });
                confirmDeleteHistory.showSafely(getChildFragmentManager());
                break;
            case R.id.btn_add:
                // Opens the user list in selection mode with this record's id, so a chosen user
                // can be linked to it.
                if (vehicleHistory != null) {
                    Bundle args = new Bundle();
                    args.putBoolean("select", true);
                    args.putLong("id", vehicleHistory.getId());
                    pushFragmentWithArgs(UserInfoMainFragment.class, true, args);
                }

                break;

        }
    }

    // Unit return type lets the method reference be passed as a Kotlin function; it offers the
    // purchase dialog for the vehicle and re-enables the diagnosis button.
    private Unit onDiagnosisFailed() {
        SingleVehicleWrapper.INSTANCE.showBuyCarDialog(
                this.vehicleHistory.getVehicleId(),
                getChildFragmentManager()
        );


        if (null != diagButton) {
            diagButton.setEnabled(true);
        }

        return null;
    }

    // Blocks the back key before the checks run; each failed check in checkVciAndDiagnose allows
    // it again.
    private Unit beginDiagnosis() {

        this.canNavigateBack = false;
        checkVciAndDiagnose();
        return null;
    }

    // Runs the checks in a fixed order: record present, VCI service connected, VCI opened, then
    // the OBD state-two flag; each failure allows back again and stops, and the later failures
    // show a one-button dialog.
    public final synchronized void checkVciAndDiagnose() {

        if (vehicleHistory == null) {
            this.canNavigateBack = true;
            return;
        }

        VCIServiceManager serviceManager = VCIServiceManager.getInstance();
        if (!serviceManager.isServiceConnected()) {
            this.canNavigateBack = true;
            new MessageDialog().setMessageRes(R.string.pls_connect_vci)
                    .setTitleResId(R.string.vci_upgrade_title)
                    .setButtonMode(1)
                    .showSafely(getChildFragmentManager());
            return;
        }

        if (!serviceManager.isVCIOpened()) {
            this.canNavigateBack = true;
            new MessageDialog().setMessageRes(R.string.pls_connect_vci)
                    .setTitleResId(R.string.vci_upgrade_title)
                    .setButtonMode(1)
                    .showSafely(getChildFragmentManager());
            return;
        }

        Boolean stateActive = DiagnoseUIControl.INSTANCE.isOBDFuncInStateTwo();
        // A null result is treated as not active, so only an explicit true blocks the launch.
        if (stateActive != null && stateActive) {
            this.canNavigateBack = true;
            new MessageDialog().setMessageRes(R.string.tip_wait_obd_check)
                    .setTitleResId(R.string.vci_upgrade_title)
                    .setButtonMode(1)
                    .showSafely(getChildFragmentManager());

            return;
        }

        // Uses the fragment's lifecycle scope, so the launch is cancelled when the fragment's
        // lifecycle is destroyed; progress comes back through diagStateListener.
        DiagnoseUIControl.INSTANCE.launchHistory(
                LifecycleOwnerKt.getLifecycleScope(this),
                vehicleHistory
        );
    }


    public final void printHistory() {
        ToastHelper.showComingSoon(context);
    }

    // Deletes the row by historyId rather than by the loaded record, so it works even if loading
    // failed.
    public final void deleteHistory() {
        TaskManager.getInstance().submitTask(new TaskCallbackAdapter() {
            @Override
            public Object doWork(int flag, ProgressListener listener) {
                VehicleHistoryTable.getInstance(context).deleteById(historyId);
                return true;
            }

            @Override
            public void onTaskComplete(int taskId, TaskState state, Object data) {
                // A null result counts as failure, and a non-visible fragment gets no toast and no
                // navigation.
                boolean result = data != null && (Boolean) data;
                if (!isVisible()) {
                    return;
                }

                ToastHelper.showShortResource(context, result ? R.string.delete_success : R.string.delete_failed);
                if (result) {
                    popBackStackIfPossible();
                }
            }
        });
    }

    // The back argument decides whether the screen is popped once the save completes, whether or
    // not it succeeded.
    public final void saveHistory(boolean back) {
        TaskManager.getInstance().submitTask(new TaskCallbackAdapter() {
            @Override
            public Object doWork(int flag, ProgressListener listener) {
                // Returning false yields the save-failed toast without touching the database.
                if (vehicleHistory == null) {
                    return false;
                }

                // Slots are those registered by the fill methods; a missing slot leaves that
                // property unchanged instead of clearing it.
                EditField item = editItems.get(0, null);
                if (item != null) {
                    vehicleHistory.setTitle(item.getValue());
                }
                item = editItems.get(3, null);
                if (null != item) {
                    vehicleHistory.setNumberPlate(item.getValue());
                }
                item = editItems.get(1, null);
                if (null != item) {
                    vehicleHistory.setCarColor(item.getValue());
                }
                item = editItems.get(2, null);
                if (null != item) {
                    // Status comes from the spinner's selected ReportType id; with no selection it
                    // is stored as 0.
                    ReportType status = (ReportType) item.getSelectedItem();
                    if (status != null) {
                        vehicleHistory.setStatus((long) status.getId());
                    } else {
                        vehicleHistory.setStatus(0L);
                    }
                }
                item = editItems.get(4, null);
                if (null != item) {
                    vehicleHistory.setRecordMessage(item.getValue());
                }

                VehicleHistoryTable.getInstance(context).insertOrUpdate(vehicleHistory);
                return true;
            }

            @Override
            public void onTaskComplete(int taskId, TaskState state, Object data) {
                boolean result = data != null && (Boolean) data;
                if (!isVisible()) {
                    return;
                }

                ToastHelper.showShortResource(context, result ? R.string.save_success : R.string.save_failed);
                if (back) {
                    popBackStackIfPossible();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_vehicle_history));
        showErrorPageWithTitle("", "");
        // Registered on every resume and removed in onDestroyView, so diagnosis state changes
        // reach this screen while its view exists.
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending load so its completion cannot refresh views that are being torn down.
        TaskManager.getInstance().cancelTask(10014);
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        dismissLoading();
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }

        onDestroy();
    }

    // Builds the cards once, then reapplies the current editMode, because the fill methods create
    // new fields that start with the card's own state.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshViews();
        setEditMode(this.editMode);
    }

    public final TaskCallbackAdapter historyLoadTask = new TaskCallbackAdapter() {
        @Override
        public Object doWork(int flag, ProgressListener listener) {
            // Only the load task id does work; the query result is cloned and the clone becomes
            // vehicleHistory.
            if (flag == 10014) {
                VehicleHistoryTable table = VehicleHistoryTable.getInstance(context);
                VehicleHistory result = table.queryById(historyId);
                if (result != null) {
                    try {
                        vehicleHistory = result.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    if (vehicleHistory != null) {
                        // The repair user is looked up only when the record links one; otherwise
                        // repairUserInfo stays as it was.
                        Long userId = vehicleHistory.getRepairUserId();
                        if (userId != null) {
                            RepairUserInfoTable userInfo = RepairUserInfoTable.getInstance(context);
                            repairUserInfo = userInfo.queryById(userId);
                        }
                    }
                }
            }

            return super.doWork(flag, listener);
        }

        @Override
        public void onTaskComplete(int taskId, TaskState state, Object data) {
            super.onTaskComplete(taskId, state, data);
            // Results that arrive while the fragment is hidden are kept in the fields but not
            // drawn until the next refreshViews.
            if (!isVisible()) {
                return;
            }
            refreshViews();
        }
    };

    public final ProgressCallback diagStateListener = new ProgressCallback() {
        @Override
        public void onProgress(int state) {
            new StringBuilder().append("onDiagStateChanged: ").append(state);
            // States 1 to 3 show a non-cancelable loading dialog; every other state dismisses it,
            // -1 adds a failure toast, and 0 also re-enables diagnosis and back navigation.
            switch (state) {
                case 1:
                case 2:
                case 3:
                    if (!isVisible()) {
                        return;
                    }
                    showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                    break;
                default:
                    dismissLoading();

                    if (state == -1) {
                        ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
                    }

                    if (state == 0) {
                        if (null != diagButton) {
                            diagButton.setEnabled(true);
                        }

                        canNavigateBack = true;
                    }
                    break;
            }
        }
    };

    // Substitutes an empty record so the fill methods can call getters without null checks; each
    // fill method clears its card and registers new fields in editItems.
    public final void refreshViews() {
        if (vehicleHistory == null) {
            vehicleHistory = new VehicleHistory();
        }

        fillTitle();
        fillCustomerInfo();
        fillVehicleInfo();
        fillRecordInfo();
        fillFaultCodes();
    }

    // Spinner over every ReportType, used by the status field; positions map to ReportType ids
    // through getItemId.
    public class StatusSpinnerAdapter extends ObjectSpinnerAdapter<ReportType> {
        public StatusSpinnerAdapter() {
            super(ReportType.all());
        }

        @Override
        public String getItemText(int position, ReportType item) {
            // Null items show as empty text rather than failing in getTitle.
            if (item == null) {
                return "";
            }

            return item.getTitle(context);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_common_spinner_empty;
        }

        /**
         * Linear search for a ReportType id; an id that is not in the list falls back to position
         * 0, so an unknown status such as 7 shows the first entry.
         */
        public int findPositionById(long id) {
            int count = getCount();
            for (int i = 0; i < count; ++i) {
                if (id == getItemId(i)) return i;
            }

            return 0;
        }

        @Override
        public long getItemId(int position) {
            ReportType item = getItem(position);
            // -1 marks a null item, so findPositionById never matches it for a real id.
            if (item == null) {
                return -1;
            }
            return item.getId();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each spinner row hides the keyboard when touched, using the row view to find the
            // window, and returns false so the touch still selects the row.
            View view = super.getView(position, convertView, parent);
            view.setOnTouchListener((v, event) -> hideKeyboardOnItemTouch(view, v, event));
            return view;
        }

        @SuppressLint("ClickableViewAccessibility")
        private boolean hideKeyboardOnItemTouch(View view, View v, MotionEvent event) {
            KeyboardUtils.hideKeyboardWithView(getActivity(), view);
            return false;
        }


    }

    public final void fillTitle() {

        if (titleCard != null) {
            titleCard.clearItems();
            // Slot 0: the editable title, limited to 60 characters.
            EditField title = new EditField();
            title.setValue(vehicleHistory.getTitle());
            title.setEditable(true);
            title.setMaxLength(60);
            title.setRequired(true);
            titleCard.addItem(title);
            editItems.append(0, title);
        }

    }

    public final void fillVehicleInfo() {
        if (vehicleInfoLeftLayout != null) {
            vehicleInfoLeftLayout.clearItems();
            // The left column is built without setEditable calls, so its year, brand, model,
            // submodel, engine and capacity fields are not registered in editItems and are never
            // saved back.
            List<EditField> items = new ArrayList<>();

            EditField year = new EditField();
            year.setLabelRes(R.string.title_years);
            year.setValue(vehicleHistory.getYear());
            year.setRequired(true);
            items.add(year);

            EditField brand = new EditField();
            brand.setLabelRes(R.string.title_brand);
            brand.setValue(vehicleHistory.getVehicleId());
            brand.setRequired(true);
            items.add(brand);

            String vehicleModel = vehicleHistory.getModel();
            String vehicleModelSub = vehicleHistory.getSubModel();
            // String.format writes null as "null", so a record with model "A4" and no submodel
            // sets the session vehicle name to "A4 null".
            String carName = String.format("%s %s", vehicleModel, vehicleModelSub);
            ReportSession.getInstance().setVehicleName(carName);

            EditField model = new EditField();
            model.setLabelRes(R.string.title_model);
            model.setValue(vehicleHistory.getModel());
            model.setRequired(true);
            items.add(model);

            EditField subModel = new EditField();
            subModel.setLabelRes(R.string.title_model_sub);
            subModel.setValue(vehicleHistory.getSubModel());
            subModel.setRequired(true);
            items.add(subModel);

            EditField engine = new EditField();
            engine.setLabelRes(R.string.title_engine);
            engine.setValue(vehicleHistory.getEngine());
            engine.setRequired(true);
            items.add(engine);

            EditField capacity = new EditField();
            capacity.setLabelRes(R.string.title_capacity);
            capacity.setValue(vehicleHistory.getCapacity());
            capacity.setRequired(true);
            items.add(capacity);

            vehicleInfoLeftLayout.setItems(items);
        }

        if (vehicleInfoRightLayout != null) {
            vehicleInfoRightLayout.clearItems();
            List<EditField> items = new ArrayList<>();

            EditField vinCode = new EditField();
            vinCode.setLabelRes(R.string.title_vin_code);
            vinCode.setValue(vehicleHistory.getVinCode());
            vinCode.setRequired(true);
            items.add(vinCode);

            EditField mileage = new EditField();
            mileage.setLabelRes(R.string.title_mileage);
            mileage.setValue(vehicleHistory.getMileage());
            mileage.setRequired(true);
            items.add(mileage);

            EditField area = new EditField();
            area.setLabelRes(R.string.title_area);
            area.setValue(vehicleHistory.getArea());
            area.setRequired(true);
            items.add(area);

            // Slot 3: the editable number plate, limited to 20 characters.
            EditField numberPlate = new EditField();
            numberPlate.setLabelRes(R.string.title_number_plate)
                    .setValue(vehicleHistory.getNumberPlate())
                    .setEditable(true)
                    .setMaxLength(20)
                    .setRequired(true);
            items.add(numberPlate);
            editItems.append(3, numberPlate);

            // Slot 1: the editable car color, limited to 20 characters.
            EditField carColor = new EditField();
            carColor.setLabelRes(R.string.title_car_color)
                    .setValue(vehicleHistory.getCarColor())
                    .setEditable(true)
                    .setMaxLength(20)
                    .setRequired(true);
            items.add(carColor);
            editItems.append(1, carColor);

            // A null status is shown as 0; the long status is narrowed to int for the lookup and
            // title below.
            int statusValue = 0;
            if (vehicleHistory.getStatus() != null) {
                statusValue = vehicleHistory.getStatus().intValue();
            }

            StatusSpinnerAdapter adapter = new StatusSpinnerAdapter();
            EditField statusField = new EditField();
            // Slot 2: a spinner field whose selected position and displayed title both come from
            // statusValue, so they start out in step.
            statusField.setLabelRes(R.string.title_status)
                    .setInputType(1)
                    .setSpinnerAdapter(adapter)
                    .setSelectionSource(adapter)
                    .setSelectedPosition(adapter.findPositionById(statusValue))
                    .setValue(ReportType.titleOf(context, statusValue))
                    .setRequired(true);
            items.add(statusField);
            editItems.append(2, statusField);

            vehicleInfoRightLayout.setItems(items);
            // Attaches a listener to the right column's last child after setItems; it only writes
            // a log line.
            vehicleInfoRightLayout.getChildAt(vehicleInfoRightLayout.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info("SDSDSDS", "mVehicleInfoLayoutRight.getChildCount() - 1");
                }
            });
        }


    }

    public final void fillCustomerInfo() {


        if (customerInfoLeftLayout != null) {
            customerInfoLeftLayout.clearItems();
            EditField firstName = new EditField();
            firstName.setLabelRes(R.string.title_first_name);
            // Customer names are read-only and empty when the record has no linked repair user.
            firstName.setValue(repairUserInfo != null ? repairUserInfo.getFirstName() : "");
            firstName.setEditable(false);
            firstName.setRequired(true);
            customerInfoLeftLayout.addItem(firstName);
        }

        if (customerInfoRightLayout != null) {
            customerInfoRightLayout.clearItems();
            EditField lastName = new EditField();
            lastName.setLabelRes(R.string.title_last_name);
            lastName.setValue(repairUserInfo != null ? repairUserInfo.getLastName() : "");
            lastName.setEditable(false);
            lastName.setRequired(true);
            customerInfoRightLayout.addItem(lastName);
        }

        // A "TPMS" launch hides the customer title and section; nothing here makes them visible
        // again.
        if (TextUtils.equals("TPMS", launchTpms)) {
            customerInfoTitle.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.GONE);
        }


    }

    public final void fillRecordInfo() {
        if (recordInfoLayout != null) {
            recordInfoLayout.clearItems();
            // Slot 4: the editable record message, limited to 300 characters.
            EditField recordMessage = new EditField();
            recordMessage.setValue(vehicleHistory.getRecordMessage());
            recordMessage.setEditable(true);
            recordMessage.setMaxLength(300);
            recordMessage.setRequired(true);
            recordInfoLayout.addItem(recordMessage);
            editItems.append(4, recordMessage);
        }

    }

    public final void fillFaultCodes() {
        if (commonList != null) {
            // The fault codes are stored as JSON text; an empty value, an unparsable value or one
            // with no systems hides the whole fault code section.
            String faultCodeLog = vehicleHistory.getFaultCode();
            if (TextUtils.isEmpty(faultCodeLog)) {
                faultCodeLayout.setVisibility(View.GONE);
                return;
            }

            FaultCodeHistoryData faultCodeData = JsonUtils.getInstance().fromJson(faultCodeLog, FaultCodeHistoryData.class);
            if (null == faultCodeData || CollectionUtils.isEmpty(faultCodeData.getSystemItemInfoList())) {
                faultCodeLayout.setVisibility(View.GONE);
                return;
            }

            faultCodeLayout.setVisibility(View.VISIBLE);
            // A new adapter is created on every refresh, set to AdapterMode.DISABLE, and filled
            // from the parsed data.
            AbstractRecyclerAdapter adapter = new DiagReportAdapter(commonList);
            adapter.setAdapterMode(AdapterMode.DISABLE);
            commonList.setAdapter(adapter);

            List<ReportItem> items = buildFaultCodeItems(faultCodeData);
            adapter.setItemsInternal(items);
            // The title row gets the same defaultLevels weights as the rows built in
            // buildFaultCodeItems, so headers line up with their columns.
            TextViewFactory.applyWeights(ThresholdLists.defaultLevels, faultCodeTitleLayout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a diagnosis launch is pending the back key is consumed and nothing happens.
            if (!canNavigateBack) {
                return true;
            }

            if (editMode) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public final void showExitDialog() {
        // Only one exit dialog is open at a time; an earlier one is dismissed first.
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }

        confirmDialog = new MessageDialog();
        confirmDialog.setTitleResId(R.string.vci_upgrade_title);
        confirmDialog.setMessageRes(R.string.back_with_save_edit);
        confirmDialog.setPositiveButton(R.string.mine_product_yes, new ButtonClickHandler() {
            @Override
            public boolean onButtonClick(int requestId) {
                // Yes saves and then leaves, through saveHistory(true); No leaves without saving.
                saveHistory(true);
                return true;
            }
        });
        confirmDialog.setNegativeButton(R.string.mine_product_no, new ButtonClickHandler() {
            @Override
            public boolean onButtonClick(int requestId) {
                popBackStackIfPossible();
                return true;
            }
        });
        confirmDialog.showSafely(getChildFragmentManager());
    }

    // Flattens the parsed data into rows: for each non-null system, a header row and then one row
    // per fault code.
    @Nullable
    public final List<ReportItem> buildFaultCodeItems(FaultCodeHistoryData faultCodes) {
        // Returns null for missing input or a missing system list; fillFaultCodes filters both
        // cases out before calling.
        if (faultCodes == null) {
            return null;
        }

        List<FaultCodeHistoryData.SystemItemInfo> systemItemInfos = faultCodes.getSystemItemInfoList();
        if (systemItemInfos == null) {
            return null;
        }

        List<ReportItem> result = new ArrayList<>();

        for (FaultCodeHistoryData.SystemItemInfo systemInfo : systemItemInfos) {
            if (systemInfo == null) {
                continue;
            }

            List<FaultCodeHistoryData.ItemInfo> dataItems = systemInfo.getItemList();
            // A null item list counts as zero, so the system still gets a header row.
            int errorItemCount = dataItems == null ? 0 : dataItems.size();

            // Header text is the system name, three spaces and the count, e.g. "Engine   [2]" for
            // a system with two codes; "[0]" headers get no rows after them.
            ReportItem item = ReportItem.ofText(systemInfo.getSystemName() + "   [" + errorItemCount + "]");
            result.add(item);

            if (errorItemCount <= 0) {
                continue;
            }


            for (FaultCodeHistoryData.ItemInfo dataItem : dataItems) {
                // Each row carries the code id, status and description in the column layout given
                // by defaultLevels.
                item = ReportItem.ofList(ThresholdLists.defaultLevels, dataItem.getDTCId(), dataItem.getStatus(), dataItem.getDesc());
                result.add(item);
            }
        }
        return result;
    }
}
