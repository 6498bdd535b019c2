/*
 * Lists the software entries of the "CODING" category in a grid, with search, home and back
 * controls. onViewCreated wires the views, creates the SpecialItemAdapter and posts its attachment
 * to the RecyclerView, then initPresenter queries VehicleSoftInfoTable on the IO dispatcher by
 * channel id and current language. The first matching row sets the version label and seeds a
 * SpecialItemPresenter, whose refresh leads to showList filling the adapter. The data-ready
 * listener and system component are set up in onViewCreated, while the diag state listener and the
 * search watcher and listener are added in onResume; onDestroyView removes all of them. Diagnostic
 * progress states show or dismiss a blocking loading dialog.
 */
package com.raldarex.app.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.raldarex.app.AppUiController
import com.raldarex.app.ProductFlavorUtils
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.adapters.SpecialItemAdapter
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.businesslib.widget.SystemComponent
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.DataReadyListener
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.ImmobilizerSoftInfoTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.GridRecyclerView
import app.callback2.ProgressCallback
import app.state.InputWatcherManager
import app.recycler.listener.OnKeyListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.storage.KvStore
import app.dialog.LoadingDialog
import app.navigation.ModuleRegistry
import product.config.ProductConfig2
import app.mvp.vehicle.SoftInfoPresenter
import app.mvp.vehicle.SoftInfoViewContract
import app.vehicleinfo.SpecialItemPresenter
import ui.ToastHelper

@TitleLayout(type = 0)
class CodingHomeFragment : BaseFragment(), SoftInfoViewContract, DataReadyListener, ModuleRegistry {
    private var recyclerView: GridRecyclerView? = null
    private var vehicleTitleLayout: View? = null
    private var emptyLayout: LinearLayout? = null
    private var adapter: SpecialItemAdapter? = null
    /**
     * Stays null until initPresenter finds at least one row or attachPresenter sets it; every use
     * is a safe call, so earlier callbacks do nothing.
     */
    private var presenter: SoftInfoPresenter? = null
    private var nameLabel: TextView? = null
    private var versionLabel: TextView? = null
    private var searchInput: EditText? = null
    private var nameAndVersionLayout: LinearLayout? = null
    private var systemComponent: SystemComponent? = null

    /**
     * ModuleRegistry hook: passes the id to the adapter's filter, and does nothing before
     * onViewCreated has created the adapter.
     */
    override fun removeModule(moduleId: String?) {
        adapter?.filter(moduleId)
    }

    private fun initPresenter() {
        val serialNo = KvStore.getChannelId(context)
        val lan = LocaleUtils.getCurrentLanguage(context)
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment
        // is destroyed before the query returns.
        lifecycleScope.launch {
            val queryTask = async(Dispatchers.IO) {
                VehicleSoftInfoTable.getInstance(context).queryVehicleSoftList(
                    "CODING",
                    serialNo,
                    lan
                )
            }
            val vehicleList = queryTask.await()
            // A null or empty result leaves both labels and the presenter unset, so no list loads
            // and the empty layout stays hidden.
            if (vehicleList.isNullOrEmpty()) {
                return@launch
            }
            // Only the first row is used: its version fills the version label and its vehicleId
            // seeds the presenter, while the name label gets a fixed string resource.
            val vehicleSoftInfo = vehicleList[0]
            nameLabel?.setText(R.string.title_coding)
            versionLabel?.text = vehicleSoftInfo.vehicleVersion
            val specialItemPresenter = SpecialItemPresenter(
                vehicleSoftInfo.vehicleId,
                8,
                LaunchSource.CODING.value,
                HistoryCategory.CODING.value
            )
            this@CodingHomeFragment.presenter = specialItemPresenter
            specialItemPresenter.attachView(this@CodingHomeFragment)
            presenter?.refresh()
        }
    }

    override fun showList(beans: MutableList<VehicleSoftInfo>) {
        // Results that arrive while the fragment is hidden are dropped; onResume does not call
        // refresh again, so only a matching data-ready callback reloads them.
        if (isVisible) {
            val totalPages = beans.size
            StringBuilder().append("loadSuccess: ").append(totalPages)
            adapter?.setItems(beans)
            emptyLayout?.visibility = View.GONE
        }
    }

    override fun showLoading() {

    }

    /**
     * Claims only "ID_CODING", the same key onResume uses to bind the search text watcher.
     */
    override fun isModuleActive(searchId: String): Boolean {
        return "ID_CODING" == searchId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coding_home_layout, null)
    }

    /**
     * Undoes what onViewCreated and onResume registered (data-ready listener, diag state listener,
     * text watcher, input listener, system component), then dismisses any loading dialog and
     * destroys the presenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        InputWatcherManager.getInstance().unbindTextWatcher("ID_CODING", this.searchInput)
        InputWatcherManager.getInstance().removeListener(this)
        ImmobilizerSoftInfoTable.getInstance(this.activity).removeDataReadyListener(this)
        VehicleDiagManager.getInstance().removeStateListener(this.diagnosticCallback)
        this.dismissLoading()
        this.presenter?.onDestroy()
        val activity = this.activity
        if (activity != null) {
            this.systemComponent?.detach(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Added on each resume and removed only in onDestroyView.
        VehicleDiagManager.getInstance().addStateListener(this.diagnosticCallback)
        // Resets the navigator's title bar each time the screen returns, together with the
        // search text below.
        this.presenter?.getModel()?.getTitleBar()?.resetTitleBar()
        // Emptied on every resume, so earlier search text does not carry over.
        this.searchInput?.setText(null as CharSequence?)
        InputWatcherManager.getInstance().bindTextWatcher("ID_CODING", this.searchInput)
        InputWatcherManager.getInstance().addListener(this)
    }

    /**
     * Refreshes only when the ready vehicle id equals the presenter's title; with no presenter
     * yet, null never equals the non-null id, so nothing happens.
     */
    override fun onSpecialFunctionVehiclesDataReady(vehicleId: String) {
        if (this.presenter?.title == vehicleId) {
            this.presenter?.refresh()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        ImmobilizerSoftInfoTable.getInstance(this.activity).addDataReadyListener(this)
        this.recyclerView = view.findViewById(R.id.rv_vehicle_info)
        // The adapter takes the RecyclerView itself, so the view must be found first; the !!
        // requires the layout to contain rv_vehicle_info.
        this.adapter = SpecialItemAdapter(
            this.recyclerView!!,
            "CODING",
            HistoryCategory.CODING.value
        ).apply {
            this.setOnItemClickListener(this@CodingHomeFragment.itemClickListener)
        }
        // Posted to the view's message queue, so computeSizes runs after the current layout pass
        // instead of during onViewCreated.
        this.recyclerView!!.post {
            applyAdapter()
        }
        this.vehicleTitleLayout = view.findViewById(R.id.layout_vehicle_title)
        this.vehicleTitleLayout!!.visibility = View.VISIBLE
        this.systemComponent = view.findViewById(R.id.systemComponent)
        this.systemComponent?.visibility = View.VISIBLE
        val activity = this.activity
        // activity is null only while the fragment is detached; the same check guards detach in
        // onDestroyView.
        if (activity != null) {
            this.systemComponent?.attach(activity)
        }
        this.searchInput = view.findViewById(R.id.et_search)
        this.searchInput?.visibility = View.VISIBLE
        this.searchInput?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                return onSearchEditorAction(textView, actionId, keyEvent)
            }
        })
        this.emptyLayout = view.findViewById(R.id.ll_layout)
        this.emptyLayout!!.visibility = View.GONE

        this.nameAndVersionLayout = view.findViewById(R.id.llNameAndVersion)
        this.nameAndVersionLayout!!.visibility = View.VISIBLE
        view.findViewById<View>(R.id.iv_back).setOnClickListener { v: View ->
            onBackClicked(
                v
            )
        }
        view.findViewById<View>(R.id.tl_vehicle_info).visibility = View.GONE
        // China-region builds that are not the home app show the home button and hide back, and
        // every other build shows back. Both buttons call openModule(activity, 0).
        if (ProductConfig2.getInstance().isChinaRegion && !ProductConfig2.getInstance()
                .isHomeApp
        ) {
            view.findViewById<View>(R.id.iv_home).visibility = View.VISIBLE
            view.findViewById<View>(R.id.iv_back).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.iv_home).visibility = View.GONE
            view.findViewById<View>(R.id.iv_back).visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.iv_home).setOnClickListener { v: View ->
            onHomeClicked(
                v
            )
        }

        this.nameLabel = view.findViewById(R.id.tvLabelName)
        this.versionLabel = view.findViewById(R.id.tvLabelVersion)
        // Overrides the VISIBLE set earlier, so the final visibility comes from
        // ProductFlavorUtils.
        this.systemComponent?.setVisibility(ProductFlavorUtils.getShowSystemComponent())
        // Runs after nameLabel and versionLabel are found, because the query result writes to
        // them.
        this.initPresenter()
    }

    private fun applyAdapter() {
        // Sizes are computed before the adapter is set, so the first bind already uses them.
        this.adapter?.computeSizes(this.context, this.recyclerView)
        this.recyclerView?.adapter = this.adapter
    }

    /**
     * A SpecialItemPresenter gets the fragment host as its navigator; any presenter, including
     * null, replaces the stored one.
     */
    override fun attachPresenter(softInfoPresenter: SoftInfoPresenter?) {
        if (softInfoPresenter is SpecialItemPresenter) {
            softInfoPresenter.setNavigator(this.fragmentHost)
        }
        this.presenter = softInfoPresenter
    }

    private val itemClickListener: OnKeyListener = OnKeyListener { position: Int ->
        onItemClick(position)
    }

    /**
     * Returns false when there is no adapter, no item at the position, or no presenter; otherwise
     * handleItemClick decides the result.
     */
    private fun onItemClick(position: Int): Boolean {
        val itemAdapter = this.adapter
        val item: VehicleSoftInfo? = if (itemAdapter != null) itemAdapter.getItem(position) as VehicleSoftInfo? else null
        return if (item == null) {
            false
        } else {
            this.presenter?.handleItemClick(
                this.activity,
                item,
                this.getChildFragmentManager()
            ) ?: false
        }
    }

    private val diagnosticCallback: ProgressCallback = object : ProgressCallback {
        override fun onProgress(state: Int) {
            onDiagStateChanged(state)
        }
    }

    /**
     * States 1, 2 and 3 show a non-cancelable loading dialog while visible and return early; every
     * other state dismisses it, and -1 also shows a failure toast. For example, state 2 while
     * hidden shows nothing and leaves any open dialog in place.
     */
    private fun onDiagStateChanged(state: Int) {
        if (state == 2 || state == 1 || state == 3) {
            if (this.isVisible) {
                showLoading2(
                    LoadingDialog.Builder(R.string.loading_info).setCancelable2(false)
                )
            }
            return
        }
        dismissLoading()
        if (state == -1) {
            ToastHelper.showShortResource(
                this.context,
                R.string.start_diag_service_failed
            )
        }
    }

    private fun onHomeClicked(view: View?) {
        AppUiController.getInstance().openModule(this.activity, 0)
    }

    /**
     * Returning false leaves the action unconsumed, so the editor's default handling still runs
     * after the keyboard is hidden.
     */
    private fun onSearchEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardWithView(this.activity, this.searchInput)
        }
        return false
    }

    /**
     * Goes to the same target as onHomeClicked, openModule(activity, 0), and does not pop the back
     * stack.
     */
    private fun onBackClicked(view: View?) {
        AppUiController.getInstance().openModule(this.activity, 0)
    }
}
