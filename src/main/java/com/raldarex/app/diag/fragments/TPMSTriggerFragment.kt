/*
 * Shows a TPMS trigger screen with a list of tires, three unit spinners (HEX/DEC, pressure,
 * temperature) and a row of action buttons, kept in step with the car picture of the parent
 * TPMSMainFragment. The parent pushes screen state through setUiData into a LiveData that is
 * observed from onViewCreated on; the observer applies units, then buttons, then the tire list,
 * then the current tire. Tire choice flows both ways: a list click records tireType and highlights
 * the wheel on carView, and a wheel click on the car, arriving through TpmsListenerRegistry or
 * carView.mClickListener, selects the matching list row. Unit choices persist in KvStore as
 * spinner positions and are read back into the adapter after every change.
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
import app.log.Logger
import app.storage.KvStore
import app.ui.ButtonFactory
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TpmsPressMode
import com.raldarex.app.diag.TpmsTemperatureMode
import com.raldarex.app.diag.TyreListAdapter
import com.raldarex.app.diag.adapters.TPMSTriggerAdapter
import com.raldarex.app.widgets.IntListener
import com.raldarex.app.widgets.TPMSCarView
import com.raldarex.app.widgets.TpmsListenerRegistry
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData.UIData
import com.raldarex.foxscan.phone.R
import com.jeremyliao.liveeventbus.LiveEventBus
import skin.util.applySkin

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_tpms_trigger_layout)
@SuppressLint("NonConstantResourceId")
class TPMSTriggerFragment : BaseFragment() {

    companion object {
        fun create(): TPMSTriggerFragment {
            return TPMSTriggerFragment()
        }
    }

    // The car picture is the hosting TPMS page's; looked up there, so a page the system makes
    // again (no arguments) finds it too.
    private val carView: TPMSCarView
        get() = (requireParentFragment() as TPMSMainFragment).binding!!.viewPlaceholder

    /**
     * Current tire index in the numbering used by carClickListener (0 to 6); -1 means none, which
     * the observer and onResume check before selecting anything.
     */
    private var tireType: Int = 0
    private var adapter: TPMSTriggerAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var hexSpinner: Spinner? = null
    private var pressSpinner: Spinner? = null
    private var tempSpinner: Spinner? = null

    /**
     * Stores the type even while the list is empty, so a later resume can apply it. It then marks
     * the first row whose TireBean.tire equals type, using that row's item id. Every item is
     * assumed to be a TireBean, and a type with no matching row leaves the selection unchanged.
     * carView is not touched here.
     */
    fun selectTire(type: Int) {
        Logger.info("TPMSTriggerFragment", "selectItem  qian         tireType=$type")
        tireType = type
        val allTires = adapter?.items ?: return
        if (allTires.isNullOrEmpty()) {
            return
        }
        Logger.info("TPMSTriggerFragment", "selectItem  tireType=$type")
        for (position in allTires.indices) {
            val tireData = adapter!!.items!![position] as UIData.TireBean
            if (tireData.tire == type) {
                Logger.info("TPMSTriggerFragment", "selectItem   ------------")

                adapter?.selectionHelper?.setSelectedId(adapter!!.getItemId(position))
                break
            }
        }
    }

    /**
     * Row click handler: the clicked row's tire becomes tireType and is highlighted on the car
     * picture. A null item is ignored.
     */
    private val selectClickListener: (Int, Long, Boolean) -> Unit = { position, _, _ ->
        val item = adapter?.getItem(position) as UIData.TireBean?
        run {

            Logger.debug("TPMSTriggerFragment", "selectClickListener    item=$item")

            if (item != null) {
                setTireType(item.tire)
                carView.selectTireByIndex(getTireType())
            }

        }
    }

    /**
     * First selected row, or null when nothing is selected or the adapter does not exist yet.
     */
    fun getFirstTire(): UIData.TireBean? {
        return adapter?.selectedItems?.getOrNull(0) as UIData.TireBean?
    }

    private var buttonContainer: LinearLayout? = null
    private var buttonClickListener: View.OnClickListener? = null
    /**
     * Last list given to showButtons, kept so onResume can pass it through applyButtonList again.
     */
    private var pendingButtons: MutableList<UIData.TPMSButton>? = null

    /**
     * Draws one button per entry, in list order, into the container supplied by setUiData, each
     * wired to buttonClickListener. Before resume it only stores the list. The container is
     * emptied first, so getChildAt finds no child and every entry gets a new button on each call;
     * for example, three entries leave exactly three children.
     */
    fun showButtons(button: MutableList<UIData.TPMSButton>) {
        pendingButtons = button
        if (!isResumed) return
        val factory = ButtonFactory()
        buttonContainer?.let { it.applySkin(context) }
        buttonContainer.let {
            buttonContainer?.removeAllViews()
            button.forEachIndexed { index, item ->
                val view = buttonContainer?.getChildAt(index)
                if (view == null) {
                    val newView = factory.createNormalButton(
                        activity,
                        item.id,
                        item.label,
                        item.isEnable,
                        false,
                        buttonClickListener
                    )
                    buttonContainer?.addView(newView)
                }
            }
        }
    }

    /**
     * An empty list clears the container directly, so no buttons from earlier data remain.
     */
    private fun applyButtonList(list: MutableList<UIData.TPMSButton>) {
        if (list.isNullOrEmpty()) {
            buttonContainer?.let { it.applySkin(context) }
            buttonContainer?.removeAllViews()
        } else {
            showButtons(list)
        }
    }

    /**
     * Buttons built earlier keep the listener that was current when they were created, so this
     * must be set before showButtons runs.
     */
    fun setButtonClickListener(btnListener: View.OnClickListener) {
        buttonClickListener = btnListener
    }

    /**
     * Holds the latest UIData, so data given before the view exists reaches the observer once it
     * starts in onViewCreated.
     */
    private val uiDataLiveData = MutableLiveData<UIData>()

    /**
     * Must run on the main thread, as LiveData's value setter requires.
     */
    fun setUiData(data: UIData, containerLayout: LinearLayout?) {
        uiDataLiveData.value = data
        buttonContainer = containerLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addListener in onViewCreated, so the registry stops calling into this
        // fragment after its view is gone.
        TpmsListenerRegistry.getInstance()?.removeListener(carClickListener)
    }

    // Maps the clicked wheel view of the car picture to a tire type
    private val carClickListener = object : IntListener {
        // Ids not listed here are ignored.
        override fun onValue(viewId: Int) {
            when (viewId) {
                R.id.iv_lt_outer -> selectTire(0)
                R.id.iv_rt_outer -> selectTire(1)
                R.id.iv_rb_outer -> selectTire(2)
                R.id.iv_lb_outer -> selectTire(3)
                R.id.iv_bc_outer -> selectTire(4)
                R.id.iv_rb_outer1 -> selectTire(5)
                R.id.iv_lb_outer1 -> selectTire(6)
            }
        }
    }

    /**
     * Used when the selection comes from data or from resume, so both the list row and the wheel
     * on the car are updated.
     */
    private fun onTireSelected(type: Int) {
        selectTire(type)
        carView.selectTireByIndex(type)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        recyclerView = view.findViewById(R.id.rv)
         hexSpinner = view.findViewById(R.id.spinnerH)
        pressSpinner = view.findViewById(R.id.spinnerP)
        tempSpinner = view.findViewById(R.id.spinnerT)

        TpmsListenerRegistry.getInstance()?.addListener(carClickListener)

        // Stores UNKNOW as the hex mode each time the view is created, so the next
        // applyUnitSettings derives HEX or DEC from unitData.hex again. The pressure and
        // temperature keys are not reset.
        val uknowValue = KvStore.getKv().putInt("TPMS_HEX_MODE", TpmsHexMode.UNKNOW.hexMode)

        val context = this.context

        // The adapter is given the RecyclerView itself, so the layout must contain rv or this line
        // throws.
        adapter = TPMSTriggerAdapter(context, recyclerView!!)

        adapter!!.setOnItemSelectListener(selectClickListener)
        recyclerView!!.adapter = adapter

        // Units are applied first, so the adapter's hex, pressure and temperature settings are in
        // place before the new rows are handed over. currentTire then replaces any tire picked by
        // click, and -1 skips the selection step.
        uiDataLiveData.observe(viewLifecycleOwner) { data ->

            data.unit?.let {
                applyUnitSettings(it)
            }

            data.actButtonList?.let {
                applyButtonList(it)
            }

            data.tireList?.let {
                adapter?.unit = data.tire
                adapter?.replaceItems(it)
            }

            tireType = data.currentTire

            if (-1 != getTireType()) {
                onTireSelected(getTireType())
            }
        }

    }

    fun getTireType() = tireType

    fun setTireType(type: Int) {
        this.tireType = type
    }

    /**
     * Preselects currentValueId as a list position, so the stored mode must be a valid index into
     * items. id decides which key a pick writes: 0 writes hex, 1 writes pressure, and any other
     * value writes temperature.
     */
    fun setupSpinner(
        id: Int,
        spinner: Spinner,
        items: MutableList<String?>?,
        item_layout: Int,
        item_drop_layout: Int,
        currentValueId: Int,
    ) {
        val tyreAdapter = TyreListAdapter(id, items as List<String>, item_layout, item_drop_layout)
        spinner.adapter = tyreAdapter
        spinner.setSelection(currentValueId)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // The chosen position itself is stored; picking psi, the third entry of kPa, bar
                // and psi, stores 2. Only a pressure change posts
                // LIVEEVENTBUS_UPDATE_TPMS_TIRE_INFO for that event's observers.
                when (tyreAdapter.idMode) {
                    0 -> KvStore.getKv().putInt("TPMS_HEX_MODE", position)
                    1 -> {
                        KvStore.getKv().putInt("TPMS_PRESS_MODE", position)
                        LiveEventBus.get<Boolean>("LIVEEVENTBUS_UPDATE_TPMS_TIRE_INFO").post(true)
                    }

                    else -> {
                        KvStore.getKv().putInt("TPMS_TEMPERATURE_MODE", position)
                    }
                }

                // All three modes are read back from KvStore, not just the one that changed, and
                // then every row is redrawn.
                adapter?.hexMode = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
                adapter?.sensorFormat =
                    KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.Kpa.pressMode)
                adapter?.temperatureUnit = KvStore.getKv().getInt(
                    "TPMS_TEMPERATURE_MODE",
                    TpmsTemperatureMode.C.temperatureMode
                )
                adapter?.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Each unit string is handled on its own; a null or empty one leaves its spinner and adapter
     * setting untouched.
     */
    private fun applyUnitSettings(unitData: UIData.Unit) {

        Logger.debug("updateUnitupdateUnit", "TPMSTriggerFragment unitData.hex = ${unitData.hex}")

        if (!unitData.hex.isNullOrEmpty()) {
            val list: MutableList<String?> = mutableListOf("HEX", "DEC")
            // The mode is derived from the text only while the stored mode is UNKNOW. The first
            // entry found case-insensitively inside the text wins, and its index is stored; for
            // example, "Dec" lowercases to "dec", misses "hex", matches "dec" and stores 1. If
            // nothing matches, the key keeps its value.
            if (TpmsHexMode.UNKNOW.hexMode == KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.UNKNOW.hexMode)) {
                for (i in list.indices) {
                    if (unitData.hex!!.lowercase().contains(list[i]!!.lowercase())) {
                        KvStore.getKv().putInt("TPMS_HEX_MODE", i)
                        break
                    }
                }
            }
            adapter?.hexMode = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
            setupSpinner(
                0,
                hexSpinner!!,
                list,
                R.layout.item_tpms_spinner_center_layout,
                R.layout.item_tpms_spinner_drop_center,
                KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
            )
        }

        if (!unitData.air.isNullOrEmpty()) {
            // kPa is tested before bar and psi, so text naming several units stores the first one
            // in this order; for example, "kPa/psi" stores 0.
            val list: MutableList<String?> = mutableListOf("kPa", "bar", "psi")
            if (TpmsPressMode.UNKNOW.pressMode == KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.UNKNOW.pressMode)) {
                for (i in list.indices) {
                    if (unitData.air!!.lowercase().contains(list[i]!!.lowercase())) {
                        KvStore.getKv().putInt("TPMS_PRESS_MODE", i)
                        break
                    }
                }
            }
            adapter?.sensorFormat =
                KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.Kpa.pressMode)
            setupSpinner(
                1,
                pressSpinner!!,
                list,
                R.layout.item_tpms_spinner_center_layout,
                R.layout.item_tpms_spinner_drop_center,
                KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.Kpa.pressMode)
            )
        }

        if (!unitData.temperature.isNullOrEmpty()) {
            // Only text containing these exact single-character degree signs matches; a separate
            // degree mark followed by C or F does not.
            val list: MutableList<String?> = mutableListOf("℃", "℉")
            if (TpmsTemperatureMode.UNKNOW.temperatureMode == KvStore.getKv().getInt(
                    "TPMS_TEMPERATURE_MODE",
                    TpmsTemperatureMode.UNKNOW.temperatureMode
                )
            ) {
                for (i in list.indices) {
                    if (unitData.temperature!!.lowercase().contains(list[i]!!.lowercase())) {
                        KvStore.getKv().putInt("TPMS_TEMPERATURE_MODE", i)
                        break
                    }
                }
            }

            adapter?.temperatureUnit = KvStore.getKv().getInt(
                "TPMS_TEMPERATURE_MODE",
                TpmsTemperatureMode.C.temperatureMode
            )
            setupSpinner(
                2,
                tempSpinner!!,
                list,
                R.layout.item_tpms_spinner_center_layout,
                R.layout.item_tpms_spinner_drop_center,
                KvStore.getKv().getInt("TPMS_TEMPERATURE_MODE", TpmsTemperatureMode.C.temperatureMode)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // 重新设置点击监听器
        carView.mClickListener = carClickListener

        // Reselect the current tire if one is set
        if (-1 != tireType) {
            // The car picture and list are brought back to tireType each time the fragment
            // resumes.
            onTireSelected(tireType)
        }

        // Buttons stored while the fragment was not resumed are applied again here.
        pendingButtons?.let { applyButtonList(it) }


        val hex = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
        hexSpinner?.setSelection(KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode))

        // Only the hex mode is read back on resume; the adapter keeps its current pressure and
        // temperature settings before the redraw.
        adapter?.hexMode = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
        adapter?.notifyDataSetChanged()
    }


}
