/*
 * Shows the fault-detection screen: a grid of live vehicle readings, a maintenance guide list and
 * a connect button that leads to login, OBD connection or diagnosis. init attaches the adapters
 * and adds three placeholder readings. It then collects the view model's flows and several
 * LiveEventBus channels, so their values reach the adapters, a dialog and the activity's view
 * model. VCI connection state comes back through the VciStateListener callbacks, which are
 * registered when vciState emits and unregistered in onDestroy. Unit changes reach the readings
 * adapter through a listener kept for the fragment's created lifetime.
 */
package com.raldarex.foxscan.phone.module.faultdetection.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.diag.datas.OBDFunAppDiagData.ItemInfo
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.adapter.FaultDetectionVehicleDataAdapter
import com.raldarex.foxscan.phone.adapter.MaintenanceGuideMultiAdapter
import com.raldarex.foxscan.phone.vm.FaultDetectionVM
import com.raldarex.foxscan.phone.vm.MainActivityVM
import com.raldarex.unit.UnitChangeListener
import com.raldarex.unit.UnitChangeManager
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import com.jeremyliao.liveeventbus.LiveEventBus
import app.dialog.MessageDialog
import app.databinding.FaultDetectionBinding
import app.decoration.GridSpacingItemDecoration2
import app.device.vci.VciStateManager
import app.firmware.LoginUtils
import guide.GuideKeepingCarBean
import guide.GuideSection
import com.alibaba.android.arouter.launcher.ARouter
import androidx.databinding.ViewDataBinding
import color.ColorResolver
import com.raldarex.businesslib.base.RecyclerViewHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FaultDetectionFragment : DataBindingFragment<FaultDetectionBinding>(), VciStateManager.VciStateListener {

    /**
     * Scoped to the host activity, so refresh and startDiagnoseIfReady act on state shared with
     * the activity, while faultDetectionVm lives only as long as this fragment.
     */
    private val mainActivityVm: MainActivityVM by activityViewModels()
    private val faultDetectionVm: FaultDetectionVM by viewModels()
    /**
     * Both adapters stay null until init creates them, which is why every later use goes through a
     * null-safe call or a null check.
     */
    private var vehicleDataAdapter: FaultDetectionVehicleDataAdapter? = null
    private var guideAdapter: MaintenanceGuideMultiAdapter? = null


    /**
     * The adapters are attached and the placeholder rows and guide sections added before any flow
     * is collected, so the first itemList emission finds three rows already in place to overwrite.
     */
    override fun init(binding: ViewDataBinding) = with(binding as FaultDetectionBinding) {
        setViewModel(faultDetectionVm)
        executePendingBindings()
        confirmButton.setOnClickListener { view -> onConnectClick(view) }
        recyclerView1.addItemDecoration(
            GridSpacingItemDecoration2(
                0,
                resources.getDimensionPixelSize(R.dimen.dp_8),
                ColorResolver.getColor(requireContext(), R.color.transparent),
                false,
            ),
        )
        // Nested scrolling is off on both lists, so they move with the enclosing scrolling layout
        // instead of scrolling on their own.
        recyclerView1.isNestedScrollingEnabled = false
        RecyclerViewHelper.setupRecyclerView(recyclerView1, null, null)
        recyclerView2.isNestedScrollingEnabled = false
        vehicleDataAdapter = FaultDetectionVehicleDataAdapter()
        recyclerView1.adapter = vehicleDataAdapter
        guideAdapter = MaintenanceGuideMultiAdapter()
        recyclerView2.adapter = guideAdapter
        addDefaultItems()
        initGuideList()

        // Collected only while the fragment is at least STARTED. Example: an emission of two
        // readings writes positions 0 and 1 and leaves the third placeholder, remaining fuel with
        // "-/-", untouched, while an emission of four readings replaces all rows.
        faultDetectionVm.itemList
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach({ item ->
                vehicleDataAdapter?.updateData(item.toMutableList())
                // Fewer than three items update the default rows in place; otherwise the whole list is replaced
                if (item.size < 3) {
                    for (index in item.indices) {
                        vehicleDataAdapter?.setData(index, item.get(index))
                    }
                } else {
                    vehicleDataAdapter?.setList(item)
                }
            })
            .launchIn(lifecycleScope)

        lifecycleScope.launch {
            this@FaultDetectionFragment.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Observed with viewLifecycleOwner, so the LiveData observer is removed with the
                // view; repeatOnLifecycle launches this block once while the fragment is created.
                LiveEventBus.get<Boolean>(
                    "LIVEEVENTBUS_UPDATE_FAULT_DETECTION_DATA",
                ).observe(
                    viewLifecycleOwner,
                    Observer<Boolean> { _: Boolean? ->
                        faultDetectionVm.refreshVehicleInfo()
                    },
                )
            }
        }

        // When the vehicle app quits, the view model is switched back to its OBD connecting
        // display; the Boolean carried by the event is ignored.
        lifecycleScope.launch {
            this@FaultDetectionFragment.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                LiveEventBus.get<Boolean>(
                    "LIVEEVENTBUS_EOBDAPP_VEHICLE_QUIT",
                ).observe(
                    viewLifecycleOwner,
                    Observer<Boolean> { quit: Boolean? ->
                        faultDetectionVm.showObdConnecting()
                    },
                )
            }
        }

        // Each emission of vciState registers this fragment with VciStateManager and its value is
        // never read; the matching unregister is in onDestroy.
        faultDetectionVm.vciState
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach ({ _ ->
                VciStateManager.getInstance().register(this@FaultDetectionFragment)
            })
            .launchIn(lifecycleScope)

        // A vehicle change triggers the activity view model's refresh only while this fragment is
        // RESUMED; collection stops when it pauses.
        faultDetectionVm.vehicleChange
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach ({ _ ->
                mainActivityVm.refresh()
            })
            .launchIn(lifecycleScope)

        // Text from ctContent is passed back into the view model through setStatusText, only while
        // the fragment is RESUMED.
        faultDetectionVm.ctContent
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach ({ statusText ->
                faultDetectionVm.setStatusText(statusText)
            })
            .launchIn(lifecycleScope)

        // Bind events are delivered once the view is STARTED, so a bind that happens while the
        // fragment is only started still reaches the view model.
        lifecycleScope.launch {
            this@FaultDetectionFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                LiveEventBus.get<Boolean>(
                    "LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND",
                ).observe(
                    viewLifecycleOwner,
                    Observer<Boolean> { bind: Boolean? ->
                        faultDetectionVm.setVehicleAdding(bind!!)
                    },
                )
            }
        }

        // Each tipMsg value is used as a string resource id for the VCI upgrade dialog.
        faultDetectionVm.tipMsg
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach ({ code: Int ->
                showVciUpgrade(code)
            })
            .launchIn(lifecycleScope)

        // A newly added observer is brought up to the lifecycle's current state, so onCreate still
        // runs and adds the unit listener even if init runs after the fragment was created;
        // onDestroy removes the same listener.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                UnitChangeManager.getInstance().addListener(vciStateListener)
            }

            // androidx.lifecycle.DefaultLifecycleObserver, androidx.lifecycle.LifecycleObserver
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                UnitChangeManager.getInstance().removeListener(vciStateListener)
            }

            // androidx.lifecycle.DefaultLifecycleObserver, androidx.lifecycle.LifecycleObserver
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            // androidx.lifecycle.DefaultLifecycleObserver, androidx.lifecycle.LifecycleObserver
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            // androidx.lifecycle.DefaultLifecycleObserver, androidx.lifecycle.LifecycleObserver
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            // androidx.lifecycle.DefaultLifecycleObserver, androidx.lifecycle.LifecycleObserver
            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }
        })
    }

    /**
     * Not logged in: show a toast and open the login screen. No bound serial number, null or
     * empty: open OBD connect. Bound serial with bindSetupStarted set: clear the flag, refresh the
     * button, then mark the VCI connected or not according to isVCIOpened. Bound serial with the
     * flag clear: also open OBD connect.
     */
    private fun onConnectClick(view: View?) {
        val isLogin = LoginUtils.isLoggedIn(FXPhoneApp.getApplication())
        if (!isLogin) {
            R.string.mine_product_has_not_login.showToastRes()
            ARouter.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
            return
        }
        val serialNumber: CharSequence? = SerialNumberUtil.getBindSerialNumberFromContext(
            getContext(),
        )
        if (serialNumber == null || serialNumber.length == 0) {
            ARouter.getInstance().build("/phoneapp/OBDConnectActivity").navigation()
        } else if (faultDetectionVm.bindSetupStarted.get()) {
            if (VCIServiceManager.getInstance().isVCIOpened()) {
                // Only the opened-VCI path starts diagnosis. The 200 ms delay suspends on
                // lifecycleScope, so it is cancelled with the fragment and does not block the main
                // thread.
                this.lifecycleScope.launch {
                    faultDetectionVm.bindSetupStarted.set(false)
                    faultDetectionVm.refreshBindButton()
                    faultDetectionVm.updateVciConnected(true)
                    delay(200L)
                    mainActivityVm.startDiagnoseIfReady()
                }
            } else {
                faultDetectionVm.bindSetupStarted.set(false)
                faultDetectionVm.refreshBindButton()
                faultDetectionVm.updateVciConnected(false)
            }
        } else {
            ARouter.getInstance().build("/phoneapp/OBDConnectActivity").navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the registration made when vciState emitted.
        VciStateManager.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so bind and function button state changed while another screen was
        // in front shows up on return.
        faultDetectionVm.refreshBindButton()
        faultDetectionVm.refreshFunButtons()
    }

    /**
     * TPMS state callbacks are ignored by this screen.
     */
    override fun onTpmsState(communicationType: COMMUNICATION_TYPE?, vciState: VCIState?) {
    }

    override fun onVCIState(communicationType: COMMUNICATION_TYPE?, vciState: VCIState?) {
        // Only VCIState.Opened counts as connected; any other state, including null, passes false.
        faultDetectionVm.updateVciConnected(vciState === VCIState.Opened)
    }


    /**
     * Added and removed with UnitChangeManager by the lifecycle observer in init. On a unit change
     * it asks the readings adapter to refresh its unit data, does nothing while the adapter is
     * null, and ignores isMetric.
     */
    private val vciStateListener: UnitChangeListener = object : UnitChangeListener {
        override fun onUnitChanged(isMetric: Int) {
            if (vehicleDataAdapter != null) {
                vehicleDataAdapter!!.refreshUnitData()
            }
        }
    }

    /**
     * Adds placeholder rows for engine rpm, coolant temperature and remaining fuel, in that order,
     * each with "-/-" as its value. Positions 0 to 2 are the ones the itemList collector
     * overwrites. refreshUnitData then runs once over the new rows.
     */
    private fun addDefaultItems() {
        vehicleDataAdapter?.addData(
            ItemInfo(
                this.getString(R.string.engine_rpm),
                "-/-",
                "Rpm",
            ),
        )
        vehicleDataAdapter?.addData(
            ItemInfo(
                this.getString(R.string.coolant_temp),
                "-/-",
                "℃",
            ),
        )
        vehicleDataAdapter?.addData(
            ItemInfo(
                this.getString(R.string.remaining_fuel),
                "-/-",
                "L",
            ),
        )
        vehicleDataAdapter?.refreshUnitData()
    }

    /**
     * Builds the guide list as two sections: a type 0 title section, then a type 1 section holding
     * the guide entries, here a single oil reset entry with its icon.
     */
    private fun initGuideList() {
        val titleData = GuideSection()
        titleData.setType(0)
        guideAdapter?.addData(titleData)
        val guides: MutableList<GuideKeepingCarBean> = ArrayList<GuideKeepingCarBean>()
        guides.add(
            GuideKeepingCarBean(
                "机油归零",
                "        机油归零是指汽车行驶到一定的里程的时候，其仪表板上的保养灯就会开始闪烁，提醒用户及时保养、维护、更换机油等，以确保行车安全及延长车辆的使用寿命。",
                R.drawable.ic_guide_oil_reset,
            ),
        )
        val guideData = GuideSection()
        guideData.setType(1)
        guideData.setItems(guides)
        guideAdapter?.addData(guideData)
    }

    /**
     * Shown through childFragmentManager, so the dialog belongs to this fragment rather than to
     * the activity.
     */
    private fun showVciUpgrade(code: Int) {
        MessageDialog()
            .setMessageRes(code)
            .setTitleResId(R.string.vci_upgrade_title)
            .setButtonMode(1)
            .showSafely(childFragmentManager)
    }
}
