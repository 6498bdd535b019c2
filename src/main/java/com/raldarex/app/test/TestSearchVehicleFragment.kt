/*
 * Sets the preset vehicle selection for testing, either from the vehicles found by a scan or from
 * a comma-separated list of IDs typed by the user. When the view is created, the fragment
 * registers as a data-ready listener on VehicleInfoView and loads the known vehicle IDs from
 * VehicleTextTable; it removes the listener in onDestroyView. The scan button shows a loading
 * dialog, sets scanRequested and starts ScanHelper. onVehiclesDataReady then builds the filtered
 * ID list from LocalFileManagerUtil and offers it in a dialog. Both paths end in
 * saveVehicleSelection, which writes KvStore, updates the view model, posts a LiveEventBus event
 * and asks VehicleInfoView to notify again.
 */
package com.raldarex.app.test

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.TestSearchVehicleBinding
import app.dialog.ImageDialog3
import app.dialog.LoadingDialog
import app.storage.KvStore
import com.raldarex.app.MainViewModel
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.db.DataReadyListener
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.bean.VehicleText
import com.raldarex.db.scan.helper.ScanHelper
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.db.table.VehicleTextTable
import com.raldarex.foxscan.phone.R
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.internal.Ref
import ui.ToastHelper

@ContentLayout(resId = R.layout.fragment_test_search_vehicle)
@SuppressLint("NonConstantResourceId")
class TestSearchVehicleFragment : InjectableBaseFragment(), View.OnClickListener, DataReadyListener {

    private var viewModel: MainViewModel? = null
    private var binding: TestSearchVehicleBinding? = null

    /**
     * Filled once in onViewCreated; manual input accepts only IDs in this list, and while it is
     * empty the set button only shows a toast.
     */
    private var vehicleIds: MutableList<String> = mutableListOf()

    // Set when btnScan starts a scan; only that scan's ready callback shows the result dialog.
    private var scanRequested = false

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        VehicleInfoView.getInstance(activity).removeDataReadyListener(this)
    }
    override fun onClick(v: View) {

    }

    override fun onResume() {
        super.onResume()
        showError("扫描车型")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)
        // Paired with the removal in onDestroyView, so the callbacks below are registered only
        // while the view exists.
        VehicleInfoView.getInstance(activity).addDataReadyListener(this)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // A null result leaves vehicleIds empty, which disables the manual path.
        val queryAll: MutableList<VehicleText>? = VehicleTextTable.getInstance(activity).queryAll()
        if(queryAll!=null){
            for (text in queryAll) {
                vehicleIds.add(text.vehicleId)
            }
        }
        "onViewCreated: $vehicleIds"
        binding?.btnScan?.setOnClickListener { view: View? ->
            showLoading2(LoadingDialog.Builder(R.string.loading_info)
                .setCancelable2(false))
            // Set before the scan starts, so the ready callback that follows can tell this scan
            // apart from other data-ready notifications.
            scanRequested = true
            ScanHelper.startScan(getContext())
        }
        binding?.set?.setOnClickListener { view: View? ->
            if (vehicleIds.isEmpty()) {
                ToastHelper.showLongMessage(getActivity(), "请使用方式一 ！！！！！")
                return@setOnClickListener
            }
            // The input is split on "," with no trimming: for "A,B" with both known, [A,B] is
            // saved; for "A,X" with X unknown, nothing is saved; "A, B" fails because " B" is not
            // in vehicleIds.
            val editText: String = binding?.editText?.text.toString()
            val vehicleIdsInput: ArrayList<String> = ArrayList<String>()
            if (!TextUtils.isEmpty(editText)) {
                val split = editText.split(",")
                for (i in split.indices) {
                    val id = split[i]
                    if (vehicleIds.contains(id)) {
                        // The first reserved ID found aborts the whole input, so nothing is saved
                        // even if earlier IDs were valid.
                        if (id == "OBFCM" || id == "DIESEL_OBD" || id == "EOBD" || id == "DEMO" || id == "AUTOVIN" || id == "Public") {
                            ToastHelper.showLongMessage(
                                getActivity(),
                                "不能输入 DEMO ， EOBD ， AUTOVIN ，Public ,DIESEL_OBD其中一个"
                            )
                            return@setOnClickListener
                        } else {
                            vehicleIdsInput.add(id)
                        }
                    } else {
                        vehicleIdsInput.clear()
                        ToastHelper.showLongMessage(getActivity(), "输入车型ID错误，请重新输入！！！")
                        return@setOnClickListener
                    }
                }
                if (vehicleIdsInput.isNotEmpty()) {
                    saveVehicleSelection(vehicleIdsInput)
                }
            } else {
                vehicleIdsInput.clear()
                ToastHelper.showLongMessage(getActivity(), "请输入车型ID再试！！！")
            }
        }
    }

    override fun onSpecialFunctionsDataReady() {
    }

    override fun onSpecialFunctionVehiclesDataReady(functionKey: String?) {
    }

    /**
     * The loading dialog is dismissed on every vehicles-ready notification, before the flag check.
     */
    override fun onVehiclesDataReady() {
        dismissLoading()
        if (!scanRequested) {
            return
        }
        // Cleared at once so that only one dialog follows each scan request.
        scanRequested = false
        val manufacturers = Ref.ObjectRef<String>()
        // This placeholder stays when no non-reserved ID is found; the positive button checks both
        // the list and the placeholder before saving.
        manufacturers.element = "0款"
        val manufacturerList = arrayListOf<String>()
        // Uses the same reserved-ID filter as manual input, e.g. scanned [DEMO, X1, EOBD, X2]
        // gives "X1,X2".
        val list: List<VehicleInfoExtra> = LocalFileManagerUtil.vehicleInfoExtras_ALL
        if (list.isNotEmpty()){
            for (vehicleInfo in list) {
                if (vehicleInfo.vehicleId == "OBFCM"||vehicleInfo.vehicleId == "DIESEL_OBD" || vehicleInfo.vehicleId == "EOBD" ||vehicleInfo.vehicleId == "DEMO" || vehicleInfo.vehicleId == "AUTOVIN"  ||vehicleInfo.vehicleId == "Public"  ){
                }else{
                    manufacturerList.add(vehicleInfo.vehicleId)
                }
            }
        }
        if(manufacturerList.isNotEmpty()){
            manufacturers.element = manufacturerList.joinToString(",")
        }
        binding?.tvScan?.text = "扫描到预置车型(已过滤DEMO/EOBD/DIESEL_OBD/AUTOVIN/Public): " + manufacturers.element


        val imageDialog = ImageDialog3()
        imageDialog.setMessage("扫描到预置车型: " + manufacturers.element)
        imageDialog.setTitleText(getString(R.string.vci_upgrade_title))
        imageDialog.setPositiveListener { it ->

            if (manufacturerList.isNotEmpty() && "0款" != manufacturers.element) {
                saveVehicleSelection(manufacturerList)
            } else {
                ToastHelper.showLongMessage(activity, "没有车型，请先拷贝车型到sd卡对于目录！")
            }
            return@setPositiveListener true
        }
        imageDialog.showSafely(childFragmentManager)
    }

    /**
     * Stores the list as one joined string, e.g. [X1,X2] becomes "X1,X2". The view model update is
     * skipped while viewModel is null, i.e. before onViewCreated.
     */
    fun saveVehicleSelection(vehicles: ArrayList<String>) {

        KvStore.getKv().putString("SINGLE_VEHICLE_LIST_DATA", vehicles.joinToString(","))
        // 更新选中的车辆列表
        viewModel?.updateVehicleCfg(vehicles,true)
        KvStore.getKv().putBoolean("SINGLE_PRODUCT_RECEIVED_CAR", true)
        KvStore.getKv().putBoolean("SINGLE_VEHICLE_IS_PRESET", true)
        // Posted only after both flags are stored, so a receiver that reads KvStore on this event
        // finds them set.
        LiveEventBus.get<Boolean>("SINGLE_PRODUCT_RECEIVED_CAR").post(true)
        // Runs last, after storage and the event, so that the refresh happens once the new
        // selection is in place.
        VehicleInfoView.getInstance(activity).notifyAfterScanFiles()
        ToastHelper.showLongMessage(activity, "设置成功！！！" + vehicles.joinToString(","))
    }
}
