/*
 * Binds OBD vehicle information rows of two kinds: view type 0 shows a read-only label and value,
 * and any other type shows a label beside an editable field. Both kinds share one list of weights,
 * the first for the label and the sum of the rest for the value. Each item's id picks the font,
 * the scan icon, the input type and which shared text watcher takes the edits. Edits go either
 * into the id-0 item of the adapter's own data or into fields of the ReportSession singleton, and
 * a read-only id-10 row also feeds the report number.
 */
package app.diag.adapter

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.widgets.ClickDrawableEditText
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.diag.datas.OBDVehicleInfoDiagData
import com.raldarex.foxscan.phone.R

import ui.input.SimpleTextWatcher

class ObdInfoAdapter(
    private val onScan: (() -> Unit)?
) : BaseDelegateMultiAdapter<OBDVehicleInfoDiagData.ItemInfo, BaseViewHolder>() {

    /**
     * The label gets weights[0] and the value gets the sum of the rest, so the default splits the
     * row 6 to 4. The list needs at least one entry, and with only one the value weight is 0.
     */
    private var weights: List<Int> = listOf(6, 4)

    /**
     * Each change replaces the first item with id 0 by a new ItemInfo carrying its id, its label
     * and the typed text, or an empty string for null; other fields stay at their defaults. No
     * notify call follows, so the row being typed in is not rebound. With no id-0 item,
     * indexOfFirst gives -1 and nothing changes.
     */
    private val valueWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val index = data.indexOfFirst { it.id == 0L }
            if (index in data.indices) {
                data[index] = OBDVehicleInfoDiagData.ItemInfo().also { updated ->
                    updated.id = data[index].id
                    updated.label = data[index].label
                    updated.valueList = s?.toString().orEmpty()
                }
            }
        }
    }

    /**
     * These three watchers write only to ReportSession and keep no link to a row:
     * descriptionWatcher sets the description, numberWatcher the report number and remarkWatcher
     * the remark.
     */
    private val descriptionWatcher = ReportRemarkWatcher()

    private val numberWatcher = ReportFieldWatcher()

    private val remarkWatcher = ReportNoteWatcher()

    override fun convert(holder: BaseViewHolder, item: OBDVehicleInfoDiagData.ItemInfo) {
        bindItemView(holder, item)
    }

    /**
     * Rebinds every row, since each bind reads the weights afresh.
     */
    fun setWeights(value: List<Int>) {
        weights = value
        notifyDataSetChanged()
    }

    private fun bindItemView(helper: BaseViewHolder, item: OBDVehicleInfoDiagData.ItemInfo) {
        val isContent = getDefItemViewType(helper.adapterPosition) == 0

        if (isContent) {
            helper
                .setText(R.id.tv_label, item.label)
                .setText(R.id.tv_content, item.valueList)

            val tvTitle = helper.getView<TextView>(R.id.tv_label)
            // Existing LinearLayout params are reused; otherwise a width of 0 lets the weight
            // alone decide the width inside the row.
            val params1 = (tvTitle.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params1.weight = weights[0].toFloat()
            tvTitle.layoutParams = params1

            val tvContent = helper.getView<TextView>(R.id.tv_content)
            val params2 = (tvContent.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params2.weight = sumWeights(weights).toFloat()
            tvContent.layoutParams = params2

            tvContent.typeface =
                if (item.id == 0L) ResourcesCompat.getFont(tvContent.context, R.font.aldrich_regular) else android.graphics.Typeface.DEFAULT

            // A read-only id-10 row writes its value to the session as the report number on every
            // bind, not only when it changes.
            if (item.id == 10L) {
                ReportSession.getInstance().setReportNumber(item.valueList)
            }
        } else {
            val etContent = helper.getView<ClickDrawableEditText>(R.id.et_content)
            // Views are recycled, so every watcher is removed before the text is set. Otherwise one
            // EditText could send its text to several fields, and binding could write the new
            // row's text into the field of the row the view showed before.
            etContent.removeTextChangedListener(valueWatcher)
            etContent.removeTextChangedListener(descriptionWatcher)
            etContent.removeTextChangedListener(numberWatcher)
            etContent.removeTextChangedListener(remarkWatcher)

            helper
                .setText(R.id.tv_label, item.label)
                .setText(R.id.et_content, item.valueList)
                .setText(R.id.tv_unit, "")

            val tvTitle = helper.getView<TextView>(R.id.tv_label)
            val params1 = (tvTitle.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params1.weight = weights[0].toFloat()
            tvTitle.layoutParams = params1

            val params2 = (etContent.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params2.weight = sumWeights(weights).toFloat()
            etContent.layoutParams = params2

            // Id 0 gets a scan icon at the end of the field; tapping it calls onScan, which does
            // nothing when onScan is null.
            if (item.id == 0L) {
                etContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_scan,
                    0
                )
                etContent.setOnDrawableClickListener(object : ClickDrawableEditText.OnDrawableClickListener {
                    override fun onDrawableClick(target: View, drawableType: Int) {
                        onScan?.invoke()
                    }
                })
                etContent.typeface = ResourcesCompat.getFont(etContent.context, R.font.aldrich_regular)
            } else {
                // Clears the icon, click listener and font that a recycled view may carry over
                // from an id-0 row.
                etContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                etContent.setOnDrawableClickListener(null)
                etContent.typeface = android.graphics.Typeface.DEFAULT
            }

            // The id decides which session field the typed text goes to. Ids not listed here get
            // no watcher. Id 10 uses numeric input, and every other id gets the layout's default
            // multi-line text input back, so a recycled view does not keep numeric input.
            etContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            when (item.id) {
                0L -> etContent.addTextChangedListener(valueWatcher)
                2L -> etContent.addTextChangedListener(descriptionWatcher)
                10L -> {
                    etContent.addTextChangedListener(numberWatcher)
                    etContent.inputType = InputType.TYPE_CLASS_NUMBER
                }
                11L -> etContent.addTextChangedListener(remarkWatcher)
            }
        }
    }

    /**
     * Adds every weight after the first: [6, 4] gives 4, [2, 3, 5] gives 8, and a one-entry list
     * gives 0.
     */
    private fun sumWeights(weights: List<Int>): Int {
        return (1 until weights.size).sumOf { weights[it] }
    }

    /**
     * Sends each change straight to the session's report number; a null sequence passes null.
     */
    private class ReportFieldWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            ReportSession.getInstance().setReportNumber(s?.toString())
        }
    }

    /**
     * Works like ReportFieldWatcher but writes the session's report remark.
     */
    private class ReportNoteWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            ReportSession.getInstance().setReportRemark(s?.toString())
        }
    }

    /**
     * Writes each change to the session's report description.
     */
    private class ReportRemarkWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            ReportSession.getInstance().setReportDesc(s?.toString())
        }
    }
}
