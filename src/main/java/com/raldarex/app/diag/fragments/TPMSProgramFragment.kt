/*
 * Shows a tire-sensor list, a HEX/DEC display spinner and a row of action buttons inside the
 * TPMSMainFragment page, and keeps the list selection in step with that page's car picture. Data
 * comes in through bindUiData into a LiveData that the observer set in onViewCreated applies to
 * the adapter, spinner and buttons. Selection runs both ways: a picked row highlights the tire on
 * the car view, and a tapped tire on the car view selects the matching row. The display mode is
 * stored in KvStore under "TPMS_HEX_MODE" and read back into the adapter on each resume.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TyreListAdapter
import com.raldarex.app.diag.adapters.TPMSProgramAdapter
import com.raldarex.app.widgets.IntListener
import com.raldarex.app.widgets.TPMSCarView
import com.raldarex.app.widgets.TpmsListenerRegistry
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import java.util.Locale
import skin.util.applySkin
import app.storage.KvStore
import app.ui.ButtonFactory

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_tpms_program_layout)
@SuppressLint("NonConstantResourceId")
class TPMSProgramFragment : BaseFragment() {
    // The car picture is the hosting TPMS page's; looked up there, so a page the system makes
    // again (no arguments) finds it too.
    private val carView: TPMSCarView
        get() = (requireParentFragment() as TPMSMainFragment).binding!!.viewPlaceholder
    /**
     * Written only by bindUiData; the observer registered in onViewCreated applies each value once
     * the view lifecycle is started.
     */
    private val uiData = MutableLiveData<DiagTPMSData.UIData>()
    private var adapter: TPMSProgramAdapter? = null
    private var container: LinearLayout? = null
    /**
     * Tire position in use; -1 means none, and onResume and the observer skip reselecting in that
     * case.
     */
    private var selectedTire = 0
    /**
     * Last list given to renderButtons, kept even when it is not drawn so onResume can draw it;
     * checked with isInitialized before use.
     */
    private lateinit var mBtnList: MutableList<DiagTPMSData.UIData.TPMSButton>
    /**
     * Gate set through setListReady; while false, renderButtons only stores the list.
     */
    private var listReady = false
    private var recyclerView: RecyclerView? = null
    private var hexSpinner: Spinner? = null
    /**
     * Copied to adapter.layoutStyle in setUnit.
     */
    private var layoutMode = 5

    // Maps the tire views of the car picture to tire positions
    private val carClickListener
        = IntListener { tireType ->
            when (tireType) {
                R.id.iv_bc_outer -> selectTire(4)
                R.id.iv_lb_outer -> selectTire(3)
                R.id.iv_lb_outer1 -> selectTire(6)
                R.id.iv_lt_outer -> selectTire(0)
                R.id.iv_rb_outer -> selectTire(2)
                R.id.iv_rb_outer1 -> selectTire(5)
                R.id.iv_rt_outer -> selectTire(1)
            }
        }

    /**
     * Stores the list first, then draws only if the list is ready and the fragment is resumed: it
     * re-skins the container, clears it and adds one ButtonFactory button per entry in list order.
     */
    fun renderButtons(data: MutableList<DiagTPMSData.UIData.TPMSButton>) {
        this.mBtnList = data
        if (!this.listReady) {
            return
        }
        if (isResumed) {
            val buttonFactory = ButtonFactory()
            container?.let { it.applySkin(context) }
            container?.removeAllViews()
            for (button in data) {
                container?.addView(
                    buttonFactory.createNormalButton(
                        activity,
                        button.id,
                        button.label,
                        button.isEnable,
                        false,
                        btnClickListener
                    )
                )
            }
        }
    }

    /**
     * Passed to each button when it is built, so setting it later affects only buttons rendered
     * afterwards.
     */
    private var btnClickListener: View.OnClickListener? = null

    /**
     * Records the position even when no row matches, then scans the rows for the first whose tire
     * equals it and selects that row's id. Example: rows with tires [0, 1, 3] and status 3 select
     * the row at index 2.
     */
    fun selectTire(status: Int) {
        this.selectedTire = status
        val tires = adapter?.getItems2() as List<DiagTPMSData.UIData.TireBean>?
        if (tires.isNullOrEmpty()) {
            return
        }
        var index = 0
        while (index < tires.size) {
            if (tires[index].tire == status) {
                adapter?.getItemId(index)?.let { itemId ->
                    adapter?.selectionHelper?.setSelectedId(itemId)
                }
                return
            }
            index++
        }
    }

    /**
     * Returns the first selected row, or null when nothing is selected.
     */
    fun getSelectedTire(): DiagTPMSData.UIData.TireBean? {
        val selection = adapter?.getSelectedItems()
        return if (selection.isNullOrEmpty()) {
            null
        } else {
            selection[0] as DiagTPMSData.UIData.TireBean?
        }
    }

    fun setBtnClickListener(btnListener: View.OnClickListener) {
        this.btnClickListener = btnListener
    }

    fun setListReady(isReady: Boolean) {
        this.listReady = isReady
    }

    /**
     * The default index is applied before the listener is set. Each pick stores the position (0
     * for "HEX", 1 for "DEC" with the list built in setUnit) and then copies the stored value into
     * the adapter's displayMode before redrawing the rows.
     */
    fun setupHexSpinner(
        spinner: Spinner,
        dataArray: MutableList<String>,
        default: Int
    ) {
        spinner.setAdapter(
            TyreListAdapter(
                0,
                dataArray,
                R.layout.item_tpms_spinner_center_layout,
                R.layout.item_tpms_spinner_drop_center
            )
        );
        spinner.setSelection(default)
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                KvStore.getKv().putInt(
                    "TPMS_HEX_MODE",
                    position
                )
                if (adapter != null) {
                    adapter!!.displayMode =
                        KvStore.getKv()
                            .getInt(
                                "TPMS_HEX_MODE",
                                TpmsHexMode.Hex.hexMode
                            )
                }
                adapter?.notifyDataSetChanged();
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        });
    }

    /**
     * An empty list clears the container right away, without the ready and resumed checks and
     * without replacing the stored list.
     */
    fun showButtons(data: MutableList<DiagTPMSData.UIData.TPMSButton>) {
        if (data.isEmpty()) {
            container?.let { it.applySkin(context) }
            container?.removeAllViews()
            return
        }
        renderButtons(data)
    }

    /**
     * The container and mode stored here are read later by showButtons and setUnit.
     */
    fun bindUiData(uiData: DiagTPMSData.UIData, container: LinearLayout?, mode: Int) {
        this.uiData.value = uiData
        this.container = container
        this.layoutMode = mode
    }

    /**
     * Row selection maps the row's TireBean to its tire position and highlights that tire on the
     * car picture; the id and flag are not used.
     */
    private val selectClickListener: (Int, Long, Boolean) -> Unit = { position, itemId, type ->
        val tireBean = adapter?.getItem(position) as DiagTPMSData.UIData.TireBean?
        if (tireBean != null) {
            selectedTire = tireBean.tire
            carView.selectTireByIndex(selectedTire)
        }
    }

    /**
     * Selects the row and the car tire for the same position so both views agree.
     */
    private fun selectAndNotifyCar(tire: Int) {
        this.selectTire(tire)
        carView.selectTireByIndex(tire)
    }

    /**
     * Drops the listener that onViewCreated added to the registry.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TpmsListenerRegistry.getInstance()?.removeListener(carClickListener)
    }

    /**
     * The click listener is set on the parent's car view again, the stored tire is reselected, and
     * buttons held back while paused are drawn. The spinner and adapter are then re-read from the
     * stored display mode.
     */
    override fun onResume() {
        super.onResume()
        carView.mClickListener = carClickListener
        if (-1 != selectedTire) {
            selectAndNotifyCar(selectedTire)
        }
        if (this::mBtnList.isInitialized) {
            showButtons(mBtnList)
        }
        val hex: Int =
            KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
        "onResume: -hex = ${hex}"
        if (hexSpinner != null) {
            hexSpinner!!.setSelection(
                KvStore.getKv()
                    .getInt(
                        "TPMS_HEX_MODE",
                        TpmsHexMode.Hex.hexMode
                    )
            )
        };
        if (adapter != null) {
            adapter!!.displayMode =
                KvStore.getKv().getInt(
                    "TPMS_HEX_MODE",
                    TpmsHexMode.Hex.hexMode
                )
        }
        adapter?.notifyDataSetChanged();
    }

    /**
     * Runs only when the unit has a hex label.
     */
    private fun setUnit(unit: DiagTPMSData.UIData.Unit) {
        if (!unit.hex.isNullOrEmpty()) {
            val data: MutableList<String> = mutableListOf("HEX", "DEC")
            // No mode stored yet: pick the one named by the unit label
            if (TpmsHexMode.UNKNOW.hexMode == KvStore.getKv().getInt(
                    "TPMS_HEX_MODE",
                    TpmsHexMode.UNKNOW.hexMode
                )
            ) {
                // The first of "HEX" or "DEC" contained in the lower-cased label wins and its
                // index is stored. Example: a label of "Dec" becomes "dec", fails "hex", matches
                // at index 1, and 1 is stored.
                for (index in data.indices) {
                    if (unit.hex.lowercase(Locale.getDefault())
                            .contains(data[index].lowercase(Locale.getDefault()))
                    ) {
                        KvStore.getKv()
                            .putInt(
                                "TPMS_HEX_MODE",
                                index
                            )
                        break
                    }
                }
            }
            // The layout style is the mode given to bindUiData; when no HEX/DEC mode is stored,
            // the spinner falls back to Hex.
            adapter?.layoutStyle = layoutMode
            hexSpinner?.let {
                setupHexSpinner(
                    it, data, KvStore.getKv()
                        .getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
                )
            };
        }
    }

    /**
     * The registry listener and the adapter are set up before the observer is attached, so the
     * first update already has an adapter to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TpmsListenerRegistry.getInstance()?.addListener(carClickListener)
        recyclerView = view.findViewById(R.id.rv)
        hexSpinner = view.findViewById(R.id.spinnerH)
        adapter = TPMSProgramAdapter(recyclerView!!)
        adapter!!.setOnItemSelectListener(selectClickListener)
        recyclerView!!.setAdapter(adapter)
        uiData.observe(viewLifecycleOwner) {
            it.unit?.let { setUnit(it) }
            it.getProButtonList()?.let { showButtons(it) }
            // OBD shows when any function in the list has id 1.
            adapter?.obdVisible = it.functionList.any {
                it.functionId == 1
            }
            adapter?.sortOrder = it.sensorLen
            it.tireList?.let { tires ->
                adapter?.unitMode =
                    it.tire

                // Rows are replaced before the current tire is selected below, so selectTire can
                // find the matching row.
                adapter?.replaceItems(tires)
            }
            selectedTire = it.currentTire
            if (-1 != selectedTire) {
                selectAndNotifyCar(selectedTire)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, because the car view is looked up through the parent fragment.
         */
        fun newInstance(): TPMSProgramFragment = TPMSProgramFragment()
    }
}
