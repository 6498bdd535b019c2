/*
 * Runs a region picker for the TPMS_OE diagnostic module and then starts the vehicle software
 * launch with the chosen region. onViewCreated builds a fixed region list and reads the KvStore
 * flag "TPMS_SELECT_AREA". If the flag is set, it skips the picker and calls startDiagIfConnected
 * right away. Otherwise a row click stores the flag and the area id, then starts diagnosis.
 * startDiagIfConnected registers the data handler and launches only while VehicleDiagManager is
 * idle. A -1 progress from the state listener retries after a board reset; once the retries run
 * out it shows a toast and finishes the module.
 */
package com.raldarex.app.diag

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import app.callback2.ProgressCallback
import com.raldarex.app.AppUiController
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.adapters.TPMSAreaAdapter
import com.raldarex.app.diag.beans.TPMSAreaBean
import com.raldarex.app.diag.fragments.BaseDiagViewFragment
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.tpms.TpmsBoardHelper
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.ListRecyclerView
import product.config.ProductConfig2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.diag.launch.VehicleSoftLaunchInfo
import app.diag.launch.VehicleSoftLaunchManager
import app.storage.KvStore
import app.constants.AppThreads
import ui.ToastHelper

class TpmsOEModuleFragment : BaseDiagViewFragment() {
	private var backButton: View? = null
	/**
	 * Taken from the BACK_BTN_KEY argument; when true, the back button stays disabled for 800 ms
	 * before a diagnosis start, otherwise for 0 ms.
	 */
	private var backBtnEnabled = true
	/**
	 * Counts restarts after a -1 progress and is reset to 0 in each onViewCreated.
	 */
	private var retryCount = 0
	
	/**
	 * Kept in a field so the same instance can be passed to both addStateListener and
	 * removeStateListener.
	 */
	private val mDiagStateListener = ProgressCallback { progress ->
		onDiagStateChanged(progress)
	}
	
	private var areaRecyclerView: ListRecyclerView? = null
	private var areaAdapter: TPMSAreaAdapter? = null
	private var areaSelectStub: ViewStub? = null
	private var areaSelectView: View? = null
	
	/**
	 * Runs from a delayed post, so the fragment may no longer be visible by then; in that case the
	 * view stays disabled.
	 */
	private fun enableViewIfVisible(view: View?) {
		if (isVisible && view != null) {
			view.isEnabled = true
		}
	}
	
	private fun onDiagStateChanged(progress: Int) {
		when (progress) {
			// Progress 1 to 3 and every value other than -1 are ignored.
			1, 2, 3 -> {}
			-1 -> {
				// Starting the diagnosis failed: retry a few times, then give up and close the module
				if (retryCount <= 3) {
					// The check comes before the increment, so counts 0 through 3 retry. That
					// gives four retries, and the fifth -1 gives up.
					retryCount++
					TpmsBoardHelper.resetBoard()
					// Blocks the calling thread for one second between the board reset and the
					// relaunch.
					SystemClock.sleep(1000)
					backBtnEnabled = true
					startDiagIfConnected()
				} else {
					// The toast goes through lifecycleScope on Dispatchers.Main, so it is
					// cancelled if the fragment's lifecycle is already destroyed.
					lifecycleScope.launch(Dispatchers.Main) {
						ToastHelper.showLongResource(
							activity, R.string.start_diag_service_failed
						)
					}
					// Exceptions from stopping are printed and swallowed, so finishModule below
					// still runs.
					try {
						VehicleDiagManager.getInstance().stopDiagnose(context)
						VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TPMS_OE.value)
					} catch (e: Exception) {
						e.printStackTrace()
					}
					AppUiController.getInstance().finishModule(TpmsOEModuleFragment::class.java.name)
				}
			}
			else -> {}
		}
	}
	
	private fun onAreaSelected(loadingView: View, position: Int): Boolean {
		presenter?.setTitle("")
		val preDiagDelay = if (backBtnEnabled) 800 else 0
		disableThenEnable(backButton, preDiagDelay.toLong())
		// Persisted, so the next onViewCreated skips the picker and starts diagnosis directly.
		KvStore.getKv().putBoolean("TPMS_SELECT_AREA", true)
		val bean = areaAdapter?.getItem(position) as TPMSAreaBean?
		if (bean != null) {
			// The area id, not the row position, is stored. For example, the Japan row at position
			// 3 stores 5, since the list has no id 4.
			val areaId = bean.areaId
			KvStore.getKv().putInt("TPMS_AREA_POSITION", areaId)
		}
		if (areaRecyclerView != null) {
			areaRecyclerView!!.visibility = View.GONE
		}
		startDiagIfConnected()
		loadingView.visibility = View.VISIBLE
		return true
	}
	
	override fun onDiagClosed(vehicleId: String, closedBy: Int) {
		super.onDiagClosed(vehicleId, closedBy)
		// Only a TPMS session closed with reason 0 tears down the handler and finishes the
		// module; the state listener is removed here and when the view is destroyed.
		if (vehicleId == "TPMS" && closedBy == 0) {
			VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TPMS_OE.value)
			VehicleDiagManager.getInstance().removeStateListener(mDiagStateListener)
			AppUiController.getInstance().finishModule(TpmsOEModuleFragment::class.java.name)
		}
	}
	
	/**
	 * Disables the view at once and re-enables it after the delay, but only if the fragment is
	 * visible then.
	 */
	private fun disableThenEnable(toDisable: View?, delay: Long) {
		toDisable?.isEnabled = false
		AppThreads.mainHandler.postDelayed({ this.enableViewIfVisible(toDisable) }, delay)
	}
	
	private fun launchDiagnostics() {
		// Falls back to 1, the Australia id, when no area has been stored.
		val selAreaPos = KvStore.getKv().getInt("TPMS_AREA_POSITION", 1)
		val channelId = KvStore.getChannelId(context)
		val local = LocaleUtils.getCurrentLanguage(activity)
		val table = VehicleSoftInfoTable.getInstance(context)
		val vehicleSoftInfo = table.queryVehicleSoftInfo("TPMS", channelId, local)
		// Without a software record for "TPMS" under this channel and language, nothing is
		// launched and no message is shown.
		if (vehicleSoftInfo == null) {
			return
		}
		// Key/value pairs: "TPMS_AREA" with the area id, and "NEED_REPORT" with "1" or "0" from
		// the product config.
		val customDataArray = arrayOfNulls<String>(4)
		customDataArray[0] = "TPMS_AREA"
		customDataArray[1] = selAreaPos.toString()
		customDataArray[2] = "NEED_REPORT"
		customDataArray[3] = if (ProductConfig2.getInstance().isSupportTpmsReport()) "1" else "0"
		VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(activity, VehicleSoftLaunchInfo(LaunchSource.TPMS_OE.value, VehicleSoftInfo.clone(vehicleSoftInfo), HistoryCategory.TPMS_OE.value), "TPMS_OE", true, false, customDataArray[0], customDataArray[1], customDataArray[2], customDataArray[3])
	}
	
	private fun startDiagIfConnected() {
		if (isHidden) {
			return
		}
		// The handler is registered on every call, but the launch happens only when the manager
		// reports idle.
		VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TPMS_OE.value, viewListener)
		if (VehicleDiagManager.getInstance().isIdle) {
			TpmsBoardHelper.setTpmsEnable(false)
			launchDiagnostics()
		}
	}
	
	override fun getModuleClass(): Class<*> {
		return TpmsOEModuleFragment::class.java
	}
	
	override fun onResume() {
		super.onResume()
		// Clears the report tag each time the fragment resumes.
		ReportSession.getInstance().setReportTag("")
	}
	
	override fun onDestroyView() {
		VehicleDiagManager.getInstance().removeStateListener(mDiagStateListener)
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		VehicleDiagManager.getInstance().addStateListener(mDiagStateListener)
		retryCount = 0
		
		// The ids are 1, 2, 3, 5, 6 and 7; launchDiagnostics sends these ids, not list positions.
		val areaBeans: MutableList<TPMSAreaBean> = ArrayList()
		areaBeans.add(TPMSAreaBean(1, getString(R.string.area_australia)))
		areaBeans.add(TPMSAreaBean(2, getString(R.string.area_america)))
		areaBeans.add(TPMSAreaBean(3, getString(R.string.area_europe)))
		areaBeans.add(TPMSAreaBean(5, getString(R.string.area_japan)))
		areaBeans.add(TPMSAreaBean(6, getString(R.string.area_southkorea)))
		areaBeans.add(TPMSAreaBean(7, getString(R.string.area_china)))
		areaSelectStub = view.findViewById(R.id.areaSelectVS)
		// Each null-safe step below leaves the adapter and list null if the stub or the list view
		// is missing.
		areaSelectView = areaSelectStub?.inflate()
		backButton = view.findViewById(R.id.iv_back)
		areaRecyclerView = areaSelectView?.findViewById(R.id.areaSelectRV)
		areaAdapter = if (areaRecyclerView != null) TPMSAreaAdapter(areaRecyclerView!!) else null
		areaAdapter?.replaceItems(areaBeans)
		if (areaRecyclerView != null) {
			areaRecyclerView!!.adapter = areaAdapter
		}
		arguments?.let {
			backBtnEnabled = it.getBoolean(BACK_BTN_KEY, true)
		}
		val loadingLl = view.findViewById<View>(R.id.loading_ll)
		// Set by an earlier region selection through onAreaSelected.
		if (KvStore.getKv().getBoolean("TPMS_SELECT_AREA", false)) {
			if (areaRecyclerView != null) {
				areaRecyclerView!!.visibility = View.GONE
			}
			startDiagIfConnected()
			loadingLl.visibility = View.VISIBLE
			val delay = if (backBtnEnabled) 800 else 0
			disableThenEnable(backButton, delay.toLong())
		} else {
			if (areaRecyclerView != null) {
				areaRecyclerView!!.visibility = View.VISIBLE
			}
			loadingLl.visibility = View.GONE
			presenter?.setTitle(getString(R.string.title_select_region_tpms))
			// A zero delay re-enables the back button on a later main-loop pass, provided the
			// fragment is visible.
			disableThenEnable(backButton, 0)
		}
		if (areaAdapter != null) {
			areaAdapter!!.setOnItemClickListener { position -> onAreaSelected(loadingLl, position) }
		}
	}
	
	companion object {
		const val BACK_BTN_KEY = "BACK_BTN_IS_NEED_ENABLED"
	}
}
