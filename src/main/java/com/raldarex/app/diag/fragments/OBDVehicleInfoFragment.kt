/*
 * Shows a list of vehicle info rows plus a submit button, both fed by the diagnostic presenter,
 * and lets the row with id 0 be filled from a VIN camera scan. The presenter pushes rows through
 * showTrailAt and showRows and the button data through setTrail. A submit click reads the id-0 row
 * back out of the adapter and passes it to presenter.checkValue. Tapping scan on that row runs a
 * camera permission check, which may show an explanation dialog first, and then launches
 * VINRecognitionActivity through the launcher registered in onCreate; that launcher writes the
 * result into the id-0 row. The adapter is only created in onViewCreated, so adapter calls that
 * arrive earlier do nothing.
 */
package com.raldarex.app.diag.fragments

import app.diag.adapter.ObdInfoAdapter
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose.autoDisposable
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.diag.datas.OBDVehicleInfoDiagData
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.app.diag.VINRecognitionActivity
import com.raldarex.widgets.recyclerview.ListRecyclerView
import app.permission.PermissionResult
import permission.PermissionRequester
import app.dialog.MessageDialog
import app.ui.callbacks.ListBoolView
import app.ui.callbacks.TripleCheckCallback

@ContentLayout(resId = R.layout.fragment_obd_vehicle_info_layout)
@TitleLayout(type = 0)
class OBDVehicleInfoFragment : BaseDiagFragment<TripleCheckCallback>(), ListBoolView {
    /**
     * Both the submit button and the row's scan action check this limiter, so taps on either count
     * against the same limit.
     */
    private val clickLimiter = FrequencyLimiter(2, 1000L)
    private var adapter: ObdInfoAdapter? = null
    private var permissions: PermissionRequester? = null
    private var bindButton: Button? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Picks the item layout for each row; its layouts are registered in onViewCreated before it is
     * handed to the adapter.
     */
    private val typeSelector = ItemTypeSelector()

    /**
     * Scope for the permission subscription, so AutoDispose disposes it when this fragment reaches
     * ON_DESTROY.
     */
    val lifecycleProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Replaces the adapter's rows, while a null or empty list leaves the current rows in place.
     * The elements are assumed to be ItemInfo, since the list cast is not checked here.
     */
    override fun showTrailAt(trail: MutableList<Any?>?, postion: Long) {
        if (trail.isNullOrEmpty()) return
        @Suppress("UNCHECKED_CAST")
        adapter?.setList(trail as List<OBDVehicleInfoDiagData.ItemInfo>)
    }

    /**
     * Only sets the column weights to 40 and 60 when the input is non-empty; the rows themselves
     * are not read.
     */
    override fun showRows(trail: MutableList<Any?>?) {
        if (trail.isNullOrEmpty()) return
        adapter?.setWeights(listOf(40, 60))
    }

    /**
     * Needs both the bottom layout and a visible fragment, otherwise the call is ignored and the
     * button keeps any earlier listener. Only the first element is used, as the ButtonInfo whose
     * id goes with the submit.
     */
    override fun setTrail(trail: MutableList<Any?>?, speedInit: Boolean) {
        if (bottomLayout == null || !isVisible) return
        if (trail.isNullOrEmpty()) return
        bottomLayout?.let {
            it.visibility = View.VISIBLE
            val buttonInfo = trail[0] as OBDVehicleInfoDiagData.ButtonInfo
            // The listener is replaced on each call, so a later setTrail rebinds the button to the
            // newest ButtonInfo.
            bindButton?.setOnClickListener {
                onSubmitClicked(buttonInfo)
            }
        }
    }

    private fun onSubmitClicked(buttonInfo: OBDVehicleInfoDiagData.ButtonInfo) {
        // Taps beyond the limiter's allowance are dropped before anything is read.
        if (clickLimiter.isLimitReached()) return
        // The id-0 row is the input row that OCR can fill. If there is no such row, 0 and a null
        // value are passed to checkValue.
        val modeItem = adapter?.data?.find { it.id == 0L }
        presenter.checkValue(buttonInfo.id, modeItem?.id ?: 0L, modeItem?.valueList)
    }

    private class ItemTypeSelector : BaseMultiTypeDelegate<OBDVehicleInfoDiagData.ItemInfo>() {
        override fun getItemType(
            data: List<OBDVehicleInfoDiagData.ItemInfo>,
            position: Int
        ): Int {
            // The OCR-fillable entry (id 0) uses the input layout registered as type 1; every
            // other row is type 0.
            return if (data[position].id == 0L) 1 else 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = PermissionRequester(requireActivity())

        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val intent = result.data ?: return@registerForActivityResult
            // A missing intent, a result code other than RESULT_OK, or a null or empty OCR_RESULT
            // all leave the list unchanged.
            if (result.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult
            //ocr返回的值
            //解析匹配
            val resultStr = intent.getStringExtra("OCR_RESULT") ?: return@registerForActivityResult
            if (resultStr.isEmpty())
                return@registerForActivityResult
            // Position of the id-0 row. It is -1 when there is no adapter or no such row, and
            // getItemOrNull then yields null, so nothing is written.
            val ocrItemPosition = adapter?.run {
                data.indexOfFirst {
                    it.id == 0L
                }
            } ?: -1
            (adapter?.getItemOrNull(ocrItemPosition))?.let {
                // The scanned text replaces the row's valueList, and setData at the same position
                // refreshes just that row.
                it.valueList = resultStr
                adapter?.setData(ocrItemPosition, it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButton = view.findViewById(R.id.btn_bind)
        val rv = view.findViewById<ListRecyclerView>(R.id.rv)
        rv.addRoundedBorder(0, 0f, resources.getDimension(R.dimen.dp_8))
        // The scan callback goes through the permission check rather than opening the camera
        // directly.
        adapter = ObdInfoAdapter(onScan = {
            if (clickLimiter.isLimitReached()) return@ObdInfoAdapter
            ensureCameraPermission()
        })

        // These type ids must match the values ItemTypeSelector.getItemType returns: 1 for the
        // id-0 row, 0 for all others.
        typeSelector.addItemType(0, R.layout.item_obd_vehicle_info_text_layout)
        typeSelector.addItemType(1, R.layout.item_obd_vehicle_info_input_layout)

        adapter?.setMultiTypeDelegate(typeSelector)
        rv.setAdapter(adapter)
    }

    companion object

    /**
     * If the camera permission is missing, an explanation dialog comes first, and the system
     * request is made only from its OK button; cancel just closes the dialog. If the permission is
     * already granted, the flow still goes through requestCameraPermission and
     * PermissionRequester.
     */
    private fun ensureCameraPermission() {
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            MessageDialog().apply {
                setTitleResId(R.string.app_permission_title)
                setMessage(this@OBDVehicleInfoFragment.getString(
                    R.string.permission_request_camera,
                    this@OBDVehicleInfoFragment.getString(R.string.app_name)
                ))
                setPositiveButton(R.string.ok) { dialog: Int ->
                    requestCameraPermission()
                    true
                }

                setNegativeButton(R.string.dialog_btn_cancel) { dialog: Int ->
                    true
                }
            }.showSafely(childFragmentManager)
            return
        }
        requestCameraPermission()
    }

    /**
     * The subscription is bound to lifecycleProvider, so results after destruction are dropped. A
     * grant launches the scanner, and a denial shows a dialog offering this app's system settings
     * page. Errors from the request go to the empty handler.
     */
    private fun requestCameraPermission() {
        permissions?.run {
            requestEach(Manifest.permission.CAMERA).to(
                autoDisposable(
                    lifecycleProvider
                )
            ).subscribe({ permission: PermissionResult ->
                if (permission.granted) {
                    launchOcrScanner()
                } else {
                    MessageDialog().apply {
                        setTitleResId(R.string.app_permission_title)
                        setMessageRes(R.string.app_permission_denied_tip)
                        // The settings intent points at this app through a package: URI built from
                        // the application's package name.
                        setPositiveButton(R.string.app_to_setting) { dialog: Int ->
                            val intent=  Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${FXPhoneApp.getApplication().packageName}")
                            )
                            this@OBDVehicleInfoFragment.startActivity(intent)
                            true
                        }
                        setNegativeButton(R.string.dialog_btn_cancel) { dialog: Int ->
                            true
                        }
                    }.showSafely(childFragmentManager)
                }
            }, { })
        }
    }

    /**
     * The scan result comes back in the launcher callback registered in onCreate.
     */
    private fun launchOcrScanner() {
        // The VIN camera hands the recognised text back as OCR_RESULT.
        val finalIntent = Intent(requireContext(), VINRecognitionActivity::class.java)
        launcher?.launch(finalIntent)
    }
}
