/*
 * Runs a home screen fed by TpmsNewHomeData. The presenter calls showTpmsHome, which rebuilds the
 * item adapter and the bottom buttons. It then appends the value of item 0x7FFFFFCA to a
 * comma-separated history kept under one KvStore key. Tapping that item opens a dropdown
 * PopupWindow of the stored values, where a row can be picked or deleted from both the list and
 * the store. The scan action checks camera permission, launches an OCR activity, adds the returned
 * value to the same history and applies it through updateVin, which reports it back with
 * presenter.showOptions.
 */
package com.raldarex.app.diag.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.diag.adapter.TpmsHomeAdapter
import app.ui.callbacks.SelectableListView
import app.ui.callbacks.TpmsHomeView
import app.databinding.TsNewHomeBinding
import app.decoration.EdgeDividerItemDecoration
import app.dialog.MessageDialog
import app.log.Logger
import app.storage.KvStore
import com.raldarex.db.VehicleLoadSort

import app.ui.ButtonFactory
import com.raldarex.app.diag.adapters.TPMSPOPListAdapter
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.ClickGuard
import com.raldarex.common.utils.PermissionUtils2
import com.raldarex.diag.datas.TpmsNewHomeData
import com.raldarex.diag.datas.replays.TpmsNewHomeReplyData
import com.raldarex.foxscan.phone.R
import com.raldarex.ocrmodule.tesseract.scanner.OCRScanActivity
import com.raldarex.ocrmodule.tesseract.scanner.OCRScanCamera2Activity
import com.raldarex.vci.VCIServiceManager
import com.raldarex.widgets.recyclerview.ListRecyclerView
import kotlin.LazyThreadSafetyMode

/**
 * Also acts as the TpmsHomeView the presenter talks to. Item taps, bottom buttons, the popup and
 * the OCR flow all end in presenter calls.
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_ts_new_home_layout)
class TsNewHomeDiagFragment : BaseDiagFragment<SelectableListView>(), TpmsHomeView {
    /**
     * Bound in onViewCreated and unbound in onDestroyView, so it is null before the view exists.
     */
    private var mBinding: TsNewHomeBinding? = null
    /**
     * Holds the one open dropdown; showPop dismisses the previous one before building a new one.
     */
    private var mPopupWindow : PopupWindow? = null
    /**
     * Replaced on every showTpmsHome. showPop, updateVin and the bottom buttons read its data to
     * find items by id or by position.
     */
    private var mItemAdapter: TpmsHomeAdapter? = null
    /**
     * Rebuilt for each popup; the delete callback edits its items2 list directly.
     */
    private var mPopAdapter : TPMSPOPListAdapter? = null
    /**
     * One guard is shared by the scan action and every bottom button, so hits on either count
     * together. When recordHit returns true, the handler returns without acting.
     */
    private val mFastClickEvent by lazy(LazyThreadSafetyMode.NONE) { ClickGuard(2, 1000L) }

    /**
     * On API 28 and later the Camera2 scanner is used. The result comes back to onActivityResult
     * under OCR_SCAN_REQUEST_CODE.
     */
    private fun openCamera() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Intent(context, OCRScanCamera2Activity::class.java)
        } else {
            Intent(context, OCRScanActivity::class.java)
        }
        startActivityForResult(intent, OCR_SCAN_REQUEST_CODE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = DataBindingUtil.bind(view)
        // A search tap shrinks the title text only while the VCI is not opened. It then always
        // selects 0x7FFFFFCB and sets selectedMode back to its default of 0x02.
        titleBar?.searchView?.setOnClickListener {
            if (!VCIServiceManager.getInstance().isVCIOpened) {
                fragmentHost?.titleBar?.setTitleTextSize(-2f)
            }
            presenter.setSelected(0x7FFFFFCB)
            selectedMode = 0x02
        }
    }

    override fun showTpmsHome(data: TpmsNewHomeData?) {
       // A null payload or null uiData leaves the screen as it was.
       data ?: return
        Logger.info(TAG, "data  = $data")
        val uiData = data.uiData ?: return
        // The two click lambdas are property initializers, so they already exist when the
        // presenter first calls this.
        mItemAdapter = TpmsHomeAdapter(clickShowPop, clickScan, uiData.itemInfoList)
        mBinding?.let {
            it.viewModel = mItemAdapter
            it.executePendingBindings()
        }
        // Button 0x7FFFFFCB is kept out of the bottom bar because the search view already triggers
        // that id.
        val buttonInfo = uiData.buttonInfoList.filter {
            it.id != 0x7FFFFFCB
        }
        addButtons(buttonInfo)

        // Without an item 0x7FFFFFCA, or with a null value, the history is left untouched.
        val vin = uiData.itemInfoList.firstOrNull {
            it.id == 0x7FFFFFCA
        }?.value ?: return

        // For example, a stored "A1" with value "B2" becomes "A1,B2". The value "A1" leaves it
        // unchanged, and an empty store becomes just "B2".
        val recordVin = KvStore.getKv().getString("TPMS_NEW_HOME_RECORD_VIN_DATA", "")
        KvStore.getKv().putString(
            "TPMS_NEW_HOME_RECORD_VIN_DATA",
            if (recordVin.isNullOrEmpty()) vin
            else "$recordVin" + (if (!recordVin.contains(vin)) ",$vin" else "")
        )

    }

   /**
    * Item 0x7FFFFFCA opens the history dropdown; any other id becomes the selected mode and is
    * passed to the presenter.
    */
   private val clickShowPop : ((v : View, id : Int) -> Unit )  = { view, id ->
       Logger.info(TAG, "id  = $id")
       when (id) {
           0x7FFFFFCA -> {
               // read priority vin data
               val priorityVins = KvStore.getKv().getString("TPMS_NEW_HOME_RECORD_VIN_DATA", "")
               // An empty history still reaches showPop, which returns without showing anything.
               if (priorityVins.isNullOrEmpty()) {
                    showPop(view, mutableListOf())
               } else {
                   showPop(view, mutableListOf<String>().apply {
                       addAll(priorityVins.split(","))
                   } )
               }
           }
           else ->  {
               selectedMode = id
               presenter.setSelected(id)
           }
        }
   }

    /**
     * Opens the camera at once when permission is held. Otherwise it opens the camera only if
     * requestMissingPermissions returns true; request code 12 is handled in
     * onRequestPermissionsResult.
     */
    private val clickScan : ((v : View) -> Unit) = clickScan@{
         if (mFastClickEvent.recordHit()) return@clickScan
            if (PermissionUtils2.hasAllPermissions(activity, Manifest.permission.CAMERA)) {
                openCamera()
            } else if (PermissionUtils2.requestMissingPermissions(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                openCamera()
            }
    }


    /**
     * The list is sorted in place before anything else, so the popup rows, the preselected index
     * and the scroll target all use the same order.
     */
    private fun showPop(anchor: View, list: MutableList<String>) {
        if (list.isEmpty()) return

        list.sort()
        // 关闭之前的 PopupWindow
        mPopupWindow?.dismiss()

        val selectedVin =  mItemAdapter?.data?.firstOrNull { it.id == 0x7FFFFFCA }
        // This is the row of the value currently shown in item 0x7FFFFFCA, or -1 when it is not in
        // the history.
        val index = list.indexOf(selectedVin?.value)
        mPopupWindow = PopupWindow(context).apply {
            width = anchor.width
            // Fewer than five entries wrap their content. From five up, the height is fixed at
            // dp_177 and the list scrolls; 3 entries wrap, 6 are capped.
            height = if (list.size < 5) ViewGroup.LayoutParams.WRAP_CONTENT else this@TsNewHomeDiagFragment.context.resources.getDimensionPixelSize(R.dimen.dp_177)
            isOutsideTouchable = true
            setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
        }

      

        val listView = ListRecyclerView(context).apply {
            mPopAdapter = TPMSPOPListAdapter(index, fullWidth = true, paddingStart = this@TsNewHomeDiagFragment.resources.getDimensionPixelSize(R.dimen.dp_7)) { vId, pos, item ->
                when(vId.id) {
                    // For example, a stored "A,B,C" with "B" deleted is saved as "A,C". The row
                    // also leaves the adapter, and the popup stays open.
                    R.id.iv_del -> {
                        // The list is re-read from the store here rather than taken from the
                        // popup's sorted copy, so the saved order stays insertion order.
                        val priorityVins = KvStore.getKv().getString("TPMS_NEW_HOME_RECORD_VIN_DATA", "") ?: return@TPMSPOPListAdapter
                        val vinList = priorityVins.split(",").toMutableList()
                        try {
                            vinList.remove(item)
                            mPopAdapter?.items2?.remove(item)
                            mPopAdapter?.notifyItemRemoved(pos)

                            KvStore.getKv().putString("TPMS_NEW_HOME_RECORD_VIN_DATA", vinList.joinToString(","))
                        } catch (e: Exception) {
                            // deletion failures are ignored
                        }
                    }
                    // Picking a row applies the value and then closes the popup.
                    R.id.ll_layout -> {
                        updateVin(item)
                        mPopupWindow?.dismiss()
                    }
                }
            }
        }
        listView.addRoundedBorder(radius = context.resources.getDimension(R.dimen.dp_2))
        listView.addItemDecoration(
            EdgeDividerItemDecoration(
                context.resources.getDrawable(R.drawable.divider_horizontal_line, null),
                1,
                "middle")
        )
       
        // The adapter is attached before replaceItems fills it. The content view is set before
        // showAsDropDown, which places the popup 4 px below the anchor.
        listView.adapter = mPopAdapter
        

        mPopAdapter?.replaceItems(list)
        mPopupWindow?.contentView = listView
        listView.scrollToPosition(index)
        mPopupWindow?.showAsDropDown(anchor, 0, 4)
    }

    /**
     * Writes the value into item 0x7FFFFFCA and refreshes that row. A null or empty value is still
     * shown but is not sent on.
     */
    private fun updateVin(vin : String? ) {
        val index = mItemAdapter?.data?.indexOfFirst {
            it.id == 0x7FFFFFCA
        }


        index?.let {
            mItemAdapter?.data?.get(it)?.value = vin
            mItemAdapter?.notifyItemChanged(it)
        }

        if (vin.isNullOrEmpty()) return
        // Only a non-empty value goes to the presenter, as a single ItemInfo for id 0x7FFFFFCA.
        presenter.showOptions(
            listOf(
                TpmsNewHomeReplyData.ItemInfo(0x7FFFFFCA, vin )
            )
        )
    }

    /**
     * Each resume clears the report tag and leaves only the search view visible in the title bar.
     */
    override fun onResume() {
        super.onResume()
        ReportSession.getInstance().setReportTag("")
        titleBar?.rightButton?.visibility = View.GONE
        titleBar?.backButton?.visibility = View.GONE
        titleBar?.searchView?.visibility = View.VISIBLE
        titleBar?.pathLabelLayout?.visibility = View.GONE
    }

    /**
     * Clears the bottom layout, then adds one marquee button per entry in list order, each 44 dp
     * high with a 45 dp maximum.
     */
    private fun addButtons(buttons: List<TpmsNewHomeData.ButtonInfo>) {
        val factory = ButtonFactory()
        bottomLayout?.removeAllViews()

        buttons.forEachIndexed { index, info ->
            // 如果这个位置已经有按钮了，就不需要再添加
            if (bottomLayout?.getChildAt(index) == null) {
                val button = activity?.let {
                    factory.createMarqueeButton(
                        it,
                        info.id,
                        info.label,
                        info.isEnable,
                        1,
                        View.OnClickListener { view ->
                            if (mFastClickEvent.recordHit()) return@OnClickListener
                            // Button 0x7FFFFFFD first resets the title bar and shows the label and
                            // value of adapter items 1, 2 and 3 as path labels. Then, like every
                            // button, it passes its id to the presenter.
                            if (view.id == 0x7FFFFFFD) {
                                titleBar.resetTitleBar()
                                titleBar.pathLabelLayout.addLabel(  mItemAdapter?.data?.get(1)?.label, mItemAdapter?.data?.get(1)?.value)
                                titleBar.pathLabelLayout.addLabel(  mItemAdapter?.data?.get(2)?.label, mItemAdapter?.data?.get(2)?.value)
                                titleBar.pathLabelLayout.addLabel(  mItemAdapter?.data?.get(3)?.label, mItemAdapter?.data?.get(3)?.value)
                            }
                            presenter.setSelected(view.id)
                        }
                    )
                }

                button?.height =
                    resources.getDimensionPixelSize(R.dimen.dp_44)
                button?.maxHeight =
                    resources.getDimensionPixelSize(R.dimen.dp_45)

                bottomLayout?.addView(button)
            }
        }
    }
    
    /**
     * A successful OCR scan takes the "OCR_RESULT" extra, adds it to the history by the same rule
     * as showTpmsHome, and applies it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OCR_SCAN_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            val vin = data.getStringExtra("OCR_RESULT")
            val recordVin = KvStore.getKv().getString("TPMS_NEW_HOME_RECORD_VIN_DATA", "")
            KvStore.getKv().putString(
                "TPMS_NEW_HOME_RECORD_VIN_DATA",
                if (recordVin.isNullOrEmpty()) vin
                else "$recordVin" + (if (!recordVin.contains(vin!!)) ",$vin" else "")
            )
            updateVin(vin)
        }
        // Code 10001 returns from the app settings screen opened in onDenied. Permission is asked
        // for again, and the camera opens if that returns true.
        if (requestCode == 10001) {
            if (PermissionUtils2.requestMissingPermissions(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                openCamera()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 12 is handled; PermissionUtils2 sorts the grant results into the three
        // callbacks below.
        when (requestCode) {
            12 -> {
                PermissionUtils2.handlePermissionResult(
                    activity, permissions, grantResults,
                    object : PermissionUtils2.PermissionCallback {
                        override fun onAllGranted() {
                           openCamera()
                        }

                        // Offers the app details settings screen, and its result comes back under
                        // code 10001.
                        override fun onDenied() {
                            MessageDialog().apply {
                                setTitleResId(R.string.app_permission_title)
                                setMessageRes(R.string.app_permission_denied_tip)
                                setPositiveButton(R.string.app_to_setting) {
                                    this@TsNewHomeDiagFragment.startActivityForResult(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.parse("package:" + this@TsNewHomeDiagFragment.context.packageName)
                                        ),
                                        10001
                                    )
                                    true
                                }
                                setNegativeButton(R.string.dialog_btn_cancel) { true }
                            }.showSafely(childFragmentManager)
                        }

                        // Explains why the camera is needed and repeats the request. The dialog is
                        // not cancelable, so it cannot be skipped without choosing a button.
                        override fun onRationaleRequired() {
                            MessageDialog().apply {
                                setTitleResId(R.string.app_permission_title)
                                setMessageRes(R.string.app_request_camera_permission)
                                setPositiveButton(R.string.dialog_btn_ok) {
                                    PermissionUtils2.requestMissingPermissions(
                                        this@TsNewHomeDiagFragment.activity,
                                        Manifest.permission.CAMERA
                                    )
                                    true
                                }
                                setNegativeButton(R.string.dialog_btn_cancel) { true }
                                setCancelable(false)
                                setDecorTouchDismiss(false)
                            }.showSafely(childFragmentManager)
                        }

                    }
                )
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding?.unbind()
    }

    companion object {
        private const val TAG = "TsNewHomeDiagFragment"
        /**
         * Request code matched in onActivityResult for the OCR scanner result.
         */
        private const val OCR_SCAN_REQUEST_CODE = 2000
        /**
         * Static, so one value is shared by every instance; the search tap and clickShowPop write
         * it.
         */
        var selectedMode : Int = 0x02

        /** The makes' order on the TPMS pages: 1 by letter, 2 by use count (the vehicle load sort). */
        @JvmStatic
        fun getVehicleSort(): Int = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.sort) + 1
    }
}
