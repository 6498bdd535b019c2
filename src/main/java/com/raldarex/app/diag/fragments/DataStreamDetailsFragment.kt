/*
 * Shows one data stream item, passed in the arguments under "itemInfo", and lets the user choose
 * its show mode (digit or axis) and the unit system (metric or imperial). A mode click changes the
 * bean in place and swaps the highlighted icons and frames. onDestroy compares the bean's mode
 * with the one saved in onViewCreated and posts the bean on the event bus only if the mode
 * changed. A unit click saves the choice in KvStore under "UNIT_TYPE" right away and notifies
 * UnitChangeManager only when the stored value changes. onViewCreated binds the lateinit views, so
 * it must run before any handler that uses them.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldarex.app.diag.beans.DataStreamRouterBean
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.DataStreamShowMode
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.UnitChangeManager
import com.raldarex.unit.UnitType
import com.jeremyliao.liveeventbus.LiveEventBus
import app.log.Logger
import app.storage.KvStore

@ContentLayout(resId = R.layout.fragment_diag_datastream_details_layout)
@SuppressLint("NonConstantResourceId")
class DataStreamDetailsFragment : BaseFragment() {
    /**
     * Set from the arguments in onViewCreated, and its showMode is changed by the mode clicks. If
     * onViewCreated never ran, it stays null and onDestroy posts nothing.
     */
    var dataStreamBean: DataStreamRouterBean? = null

    private lateinit var name: TextView
    private lateinit var ivAxis: ImageView
    private lateinit var ivDigit: ImageView

    private lateinit var clDigit: ConstraintLayout
    private lateinit var clAxis: ConstraintLayout

    private lateinit var mBtnMetric: View
    private lateinit var mBtnImperial: View

    private lateinit var unitText1: TextView
    private lateinit var unitText2: TextView
    private lateinit var unitTextT: TextView

    /**
     * Holds the bean's mode as it was when the view was created, so onDestroy can tell whether the
     * user changed it.
     */
    private var showMode: Int = DataStreamShowMode.DIGIT.value

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("SDSDDEWDWSD", "showMode != itemInfo?.showMode = ${showMode != dataStreamBean?.showMode}")
        // The bean is posted only when its show mode differs from the value read at creation, so
        // listeners hear only about a changed mode; a missing bean is not posted.
        if (dataStreamBean != null && showMode != dataStreamBean?.showMode) {
            LiveEventBus.get<DataStreamRouterBean>("LIVEEVENTBUS_DATA_STREAM_SET_SHOW_MODE").post(dataStreamBean)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no "itemInfo" entry, this gives null. A value of another
        // type would throw ClassCastException here.
        dataStreamBean = arguments?.getSerializable("itemInfo") as DataStreamRouterBean?
        if (dataStreamBean == null) {
            activity?.finish()
            return
        }
        // finish() does not stop this method, so the return above keeps a missing bean from
        // reaching this non-null assertion.
        showMode = dataStreamBean?.showMode!!
        Logger.info("SDSDDEWDWSD", "itemInfoDD = $dataStreamBean")

        name = view.findViewById(R.id.name)
        ivAxis = view.findViewById(R.id.ivAxis)
        ivDigit = view.findViewById(R.id.ivDigit)
        clDigit = view.findViewById(R.id.clDigit)
        clAxis = view.findViewById(R.id.clAxis)
        unitText1 = view.findViewById(R.id.tvUnit1)
        unitText2 = view.findViewById(R.id.tvUnit2)
        unitTextT = view.findViewById(R.id.tvUnitT)

        mBtnMetric = view.findViewById(R.id.layout_metric)
        mBtnMetric.setOnClickListener(unitClickListener)

        mBtnImperial = view.findViewById(R.id.layout_imperial)
        mBtnImperial.setOnClickListener(unitClickListener)

        name.text = dataStreamBean?.label

        // Any mode other than DIGIT is drawn as the axis state.
        if (dataStreamBean?.showMode == DataStreamShowMode.DIGIT.value) {
            ivDigit.setBackgroundResource(R.drawable.icon_digit_while)
            ivAxis.setBackgroundResource(R.drawable.icon_axic_black)
            clDigit.setBackgroundResource(R.drawable.shape_data_stream_show_mode_selected)
            clAxis.setBackgroundResource(R.drawable.shape_data_stream_show_mode)
        } else {
            ivAxis.setBackgroundResource(R.drawable.icon_axic_while)
            ivDigit.setBackgroundResource(R.drawable.icon_digit_black)
            clAxis.setBackgroundResource(R.drawable.shape_data_stream_show_mode_selected)
            clDigit.setBackgroundResource(R.drawable.shape_data_stream_show_mode)
        }

        // These clicks only update the bean and the visuals. The change is posted later, from
        // onDestroy.
        clDigit.setOnClickListener { onDigitModeClick(it) }
        clAxis.setOnClickListener { onAxisModeClick(it) }

        // Passes the stored value back in. setUnitType then writes the same value and sends no
        // notification, because the old and new values match.
        setUnitType(KvStore.getKv().getInt("UNIT_TYPE",
            UnitType.METRIC.value))
    }

    private fun onDigitModeClick(view: View) {
        dataStreamBean?.showMode = DataStreamShowMode.DIGIT.value
        ivDigit.setBackgroundResource(R.drawable.icon_digit_while)
        ivAxis.setBackgroundResource(R.drawable.icon_axic_black)
        clDigit.setBackgroundResource(R.drawable.shape_data_stream_show_mode_selected)
        clAxis.setBackgroundResource(R.drawable.shape_data_stream_show_mode)
    }

    private fun onAxisModeClick(view: View) {
        dataStreamBean?.showMode = DataStreamShowMode.AXIS.value
        ivAxis.setBackgroundResource(R.drawable.icon_axic_while)
        ivDigit.setBackgroundResource(R.drawable.icon_digit_black)
        clAxis.setBackgroundResource(R.drawable.shape_data_stream_show_mode_selected)
        clDigit.setBackgroundResource(R.drawable.shape_data_stream_show_mode)
    }

    @SuppressLint("NonConstantResourceId")
    private fun onUnitClick(v: View) {
        // Clicks from any other view id are ignored.
        when (v.id) {
            R.id.layout_imperial -> {
                setUnitType(UnitType.BRITISH.value)
            }
            R.id.layout_metric -> {
                setUnitType(UnitType.METRIC.value)
            }
        }
    }

    private fun setUnitType(unitType: Int) {
        // This is read before the putInt below, so it still holds the previous choice. Example: if
        // METRIC is stored and the user taps imperial, BRITISH is saved and listeners are
        // notified. A second tap saves BRITISH again with no notification.
        val UNIT_TYPE =
            KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)
        // A value that is neither METRIC nor BRITISH leaves both buttons unselected.
        mBtnMetric.isSelected = unitType == UnitType.METRIC.value
        mBtnImperial.isSelected = unitType == UnitType.BRITISH.value

        KvStore.getKv().putInt("UNIT_TYPE", unitType)
        if (UNIT_TYPE != unitType) {
            UnitChangeManager.getInstance().notifyListenersAsync(unitType)
        }
    }

    /**
     * Property initializers run when the fragment is constructed, so this listener exists before
     * onViewCreated attaches it, even though it is declared further down.
     */
    private val unitClickListener = View.OnClickListener {
        onUnitClick(it)
    }
}
