/*
 * Lists the vehicle models that match one VIN, which arrive as a parcelable list in the arguments,
 * and starts a diagnosis session for the model the user taps. A tap first requires a non-empty
 * software directory for that model. It then shows a loading dialog and hands SingleVehicleWrapper
 * two actions: one that connects through connectVehicle and one that shows a purchase dialog. The
 * loading dialog is driven by the DiagnoseStarter listeners, the error listener, and a
 * VehicleDiagManager state listener that is added in onResume and removed in onDestroyView. A
 * broadcast receiver registered in onViewCreated stops the running diagnosis on a software-damage
 * broadcast, and onDestroyView stops it too.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.callback2.ProgressCallback;
import app.diag.launch.DiagnoseStarter;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import app.log.Logger;
import ui.ToastHelper;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.SingleVehicleWrapper;
import com.raldarex.app.diag.adapters.MultiSelectVehicleListAdapter;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 同一 VIN 对应多个车型时的车型选择列表
 */
@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_common_list)
@SuppressLint("NonConstantResourceId")
public class MultiSelectVehicleFragment extends BaseFragment {
    /**
     * Filled from the arguments in onAttach and pushed into the adapter on every onResume.
     */
    public List selectedList;
    public String vinCode;
    public MultiSelectVehicleListAdapter adapter;
    /**
     * Replaced by the category argument in onAttach; it is passed to startFromExtra.
     */
    public int historyCategory = HistoryCategory.VIN_DIAGNOSE.getValue();// 诊断历史数据记录类型
    // 连接诊断主机进度回调
    public final ProgressCallback diagStateListener = this::onDiagStateChanged;
    /**
     * Replaced on each connect, so the receiver and onDestroyView always stop the most recently
     * created starter.
     */
    public DiagnoseStarter diagController;// 诊断车辆工具类
    // 软件受损时停止诊断
    public final BroadcastReceiver softwareErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Broadcasts with any other action, or with no action, are ignored.
            if (intent.getAction() != null && intent.getAction().equals("software_damage_action")) {
                if (diagController != null) {
                    diagController.stopDiagnose();
                }
            }
        }
    };

    /**
     * 连接诊断主机的状态进度更改
     */
    private void onDiagStateChanged(int state) {
        // 状态 1、2、3 时显示加载框，其余状态关闭加载框
        if (state != 1 && state != 3 && state != 2) {
            // Example: state 0 only closes the dialog, while state -1 closes it and also shows the
            // start-failure toast.
            dismissLoading();
            if (state == -1) {
                ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
            }
        } else {
            // While the fragment is not visible, states 1 to 3 leave the dialog as it is.
            if (!isVisible()) {
                return;
            }
            showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
        }
    }

    private Unit onVehicleSelected(VehicleInfoExtra vehicleInfo, int position) {
        // The VIN comes from the adapter row at this position; the vinCode field from the
        // arguments is passed to startFromExtra separately.
        String vin = adapter.getVin(position);
        connectVehicle(vehicleInfo, vin);
        // Returns null to satisfy the Kotlin Unit return type of the lambda.
        return null;
    }

    private Unit onVehicleUnavailable(VehicleInfoExtra vehicleInfo) {
        // Closes the dialog that onItemClicked opened before the purchase dialog is shown.
        dismissLoading();
        SingleVehicleWrapper.INSTANCE.showBuyCarDialog(vehicleInfo.getVehicleId(), getChildFragmentManager());
        return null;
    }

    private boolean onItemClicked(int position) {
        VehicleInfoExtra vehicleInfo = adapter.getVehicleInfoExtra(position);
        // A row without vehicle info gets a toast naming that row's VIN, and nothing else happens.
        if (vehicleInfo == null) {
            ToastHelper.showLongMessage(context, context.getString(R.string.vehicle_soft_file_no_download, adapter.getVin(position)));
            return true;
        }

        boolean flag = hasSoftwareFiles(vehicleInfo);
        if (!flag) {
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getFragmentManager());
            return true;
        }

        // The dialog opens before the availability check and stays up until onVehicleUnavailable,
        // a starter listener or the state listener closes it.
        showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
        SingleVehicleWrapper.INSTANCE.runIfPresetVehicle(vehicleInfo.getVehicleId(),
                () -> onVehicleSelected(vehicleInfo, position),
                () -> onVehicleUnavailable(vehicleInfo));
        return false;
    }

    private boolean onSessionStateChanged(int what, String message) {
        // Code 5 closes the dialog only when VehicleDiagManager reports no active diagnosis; every
        // code returns false.
        if (what == 5 && !VehicleDiagManager.getInstance().isDiagStateActive()) {
            dismissLoading();
        }

        return false;
    }

    public static Bundle createArguments(String vinCode, List infoList, int category) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_RESULT_VIN_CODE", vinCode);
        // infoList is copied into a new ArrayList, so it must not be null. The keys here must
        // match the ones read in onAttach.
        args.putParcelableArrayList("BUNDLE_RESULT_LIST", new ArrayList<>(infoList));
        args.putInt("param_history_category", category);
        return args;
    }

    /**
     * 检测该车型的软件目录是否存在且不为空
     */
    public final boolean hasSoftwareFiles(VehicleInfoExtra vehicleInfo) {
        if (vehicleInfo == null) {
            return false;
        }

        String filePath = vehicleInfo.getFilePath();
        // A null or empty path fails before the file system is touched.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File fileDirectory = new File(filePath);
        Logger.debug("MultiSelectVehicle", "FilePath: ", vehicleInfo.getFilePath());
        if (fileDirectory.exists()) {
            // listFiles returns null when the path is a regular file rather than a directory.
            // Example: a missing path, a plain file or an empty directory gives false, and a
            // directory with one file gives true.
            File[] files = fileDirectory.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * 连接汽车！
     *
     * @param vehicleInfo 车型信息
     * @param vin         车型Vin码
     */
    public final void connectVehicle(VehicleInfoExtra vehicleInfo, String vin) {
        // A second tap while a session is running is ignored.
        if (diagController != null && diagController.isRunning()) {
            return;
        }
        // Stops here when DialogHelper reports that software is already running; it has shown its
        // own warning.
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            return;
        }

        diagController = new DiagnoseStarter(context, LaunchSource.DIAGNOSE.getValue());
        diagController.setDiagListener(new DiagnoseStarter.DiagStateListener() {
            @Override
            public void onConnectState(boolean isConnected) {
                if (isConnected) {
                    // Both listener callbacks reuse the non-cancelable loading dialog. A
                    // successful finish switches the text to the VCI connection message, and a
                    // failure closes the dialog.
                    showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFinished(boolean isSuccessful) {
                if (isSuccessful) {
                    showLoading2(new LoadingDialog.Builder(R.string.connecting_vci).setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }
        });

        diagController.setErrorListener((what, message) -> onSessionStateChanged(what, message));

        // 开始诊断
        diagController.startFromExtra(vinCode, vehicleInfo, vin, historyCategory);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the arguments in onAttach means the list, VIN and category are set before
        // onViewCreated and onResume use them.
        Bundle args = getBundle();
        if (args != null) {
            selectedList = args.getParcelableArrayList("BUNDLE_RESULT_LIST");
            vinCode = args.getString("BUNDLE_RESULT_VIN_CODE", "");
            historyCategory = args.getInt("param_history_category", HistoryCategory.VIN_DIAGNOSE.getValue());
        }

        // The multi-vehicle toast appears only when the list holds at least one model.
        if (selectedList != null && !selectedList.isEmpty()) {
            ToastHelper.showShortResource(getActivity(), R.string.find_multi_vehicle_of_vin);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same listener instance that onResume added.
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        if (diagController != null) {
            diagController.stopDiagnose();
        }
        // unregisterReceiver throws if the receiver was never registered, for example when there
        // was no activity in onViewCreated, so the exception is swallowed.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(softwareErrorReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showErrorPageWithTitle("", "");
        showError(vinCode);

        if (adapter != null) {
            // The list is reloaded on every resume, not just the first.
            adapter.replaceItems(selectedList);
        }
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListRecyclerView lvList = view.findViewById(R.id.lrv_common);

        adapter = new MultiSelectVehicleListAdapter();
        lvList.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> onItemClicked(position));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("software_damage_action");
        if (getActivity() != null) {
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts sent from within this app reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(softwareErrorReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(softwareErrorReceiver, intentFilter);
            }
        }
    }
}
