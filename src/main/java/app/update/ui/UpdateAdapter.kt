/*
 * Binds UpdateBean records to RecyclerView rows that show name, version, size, dates, an
 * expandable detail panel and a status area driven by download and install state. The caller loads
 * rows through setItems, which copies the beans into items, rebuilds a key-to-first-position index
 * and refreshes the list; indexOfKey then finds a row by key. Row and status taps are passed to
 * the UpdateListener with the bound position, while detail expansion is handled here by changing
 * isOpenDetail on the shared beans and rebinding. When type is "ALREADY_INSTALLED", root taps are
 * ignored and the select icon uses a different drawable. A header holder with a radio group
 * colours its three filter buttons by checked and pressed state.
 */
package app.update.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ColorResolver
import com.raldarex.common.utils.DateUtils
import com.raldarex.updatemodule.ColorResources
import com.raldarex.updatemodule.DrawableResources
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.updatemodule.UpdateStrings
import com.raldarex.updatemodule.ViewIdResources
import com.raldarex.webservice.model.UpdateBean
import app.view.inflater.ResourceHelper
import app.util2.FileUtils
import java.text.DecimalFormat

class UpdateAdapter(val context: Context, private val type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only buildKeyIndex changes this, setting it to 0 whenever a non-empty list is indexed, so
     * getSelectedPosition reports 0 after any non-empty load.
     */
    private var selectedPosition = 0
    /**
     * The "0.00" pattern always prints two decimals, so a progress of 7.5 shows as "7.50".
     */
    private var decimalFormat = DecimalFormat("0.00")

    /**
     * The adapter owns this list, but the beans in it are shared with the caller, so isOpenDetail
     * changes made during binding are visible wherever those beans are held.
     */
    private var items: MutableList<UpdateBean> = mutableListOf()
    /**
     * Maps each bean key to the position of its first occurrence in items; only buildKeyIndex
     * rebuilds it.
     */
    private var mIndexes: HashMap<String, Int> = HashMap()
    private var listener: UpdateListener? = null
    /**
     * Every element of items is an UpdateBean, so each row resolves to TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val it = items[position]) {
            is UpdateBean -> {
                TYPE_ITEM
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; any type
     * other than the two constants throws, so getItemViewType must return only those.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                val view = LayoutInflater.from(context).inflate(UpdateLayouts.module_update_item_upgrade_head_layout, parent, false)
                UpgradeHeadViewHolder(view)
            }
            TYPE_ITEM -> {
                val itemView = LayoutInflater.from(context).inflate(UpdateLayouts.module_update_item_update_layout, parent, false)
                UpdateViewHolder(itemView)
            }
            else -> {
                throw IllegalStateException("Current Adapter does not contain this type:$viewType")
            }
        }
    }

    /**
     * Fills a row from items[position]. The whole bind runs inside a try block, so an exception is
     * printed and the row stays partly bound instead of crashing the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val value = items[position]
            if (holder is UpgradeHeadViewHolder) {
                // Replaces any check listener on the group with one that does nothing, so checking
                // a radio button in this header has no effect.
                holder.getRadioGroup().setOnCheckedChangeListener { _, _ -> }
            }
            if (holder is UpdateViewHolder) {
                when (value) {
                    is UpdateBean -> {
                        // In ALREADY_INSTALLED mode the icon shows the latest-version drawable;
                        // otherwise it shows a checked or unchecked box according to isSelect.
                        if (type == "ALREADY_INSTALLED") {
                            holder.getSelectIcon().setBackgroundResource(DrawableResources.ic_update_latest_version)
                        } else {
                            holder.getSelectIcon().setBackgroundResource(if (value.isSelect) DrawableResources.cb_selected else DrawableResources.cb_normal)
                        }
                        // The row number is 1-based: position 0 displays "1".
                        holder.getNoView().text = "${position + 1}"
                        holder.getSelectIcon().visibility = View.INVISIBLE
                        holder.getNoView().visibility = View.VISIBLE
                        // Falls back to softID when the name is null or empty.
                        holder.getNameView().text = if (value.name.isNullOrEmpty()) {
                            value.softID
                        } else {
                            value.name
                        }
                        holder.getVersionView().text = value.version
                        // Adds the parent package's totalSize when parentPackage is set. For
                        // example, 1,000 plus a parent of 500 gives 1,500; with no parent the size
                        // stays 1,000.
                        val fileSize = value.totalSize + (value.parentPackage?.run { this.totalSize } ?: 0L)
                        holder.getSizeView().text = FileUtils.formatSize(fileSize.toDouble())
                        val releaseDate = DateUtils.formatDateTime(value.releaseDate)

                        var m1: String = context.getString(UpdateStrings.update_current_version) + " : " + value.currentVersion
                        var m2: String = context.getString(UpdateStrings.title_release_date) + " : " + releaseDate

                        // With a current version the date view gets two lines, "<current version>
                        // : X" and then "<release date> : D"; when currentVersion is empty it gets
                        // only the release-date line.
                        val m: String = if (value.currentVersion.isNotEmpty()) m1 + "\n" + m2
                        else context.getString(UpdateStrings.title_release_date) + " : " + releaseDate
                        holder.getDateView().text = m

                        holder.getDetailView().text = value.detail
                        holder.getDetailRoot().visibility = if (value.isOpenDetail) View.VISIBLE else View.GONE

                        // An open row shows only the content label, because the detail panel
                        // carries the text. A collapsed row appends the current-version line, or
                        // the release-date line when currentVersion is empty.
                        if (value.isOpenDetail)
                            holder.getContentView().text = context.getString(UpdateStrings.update_content)
                        else {
                            val currentContent = if (value.currentVersion.isNotEmpty()) context.getString(UpdateStrings.update_current_version) + " : " + value.currentVersion
                            else context.getString(UpdateStrings.title_release_date) + " : " + releaseDate

                            holder.getContentView().text = context.getString(UpdateStrings.update_content) + " : " + currentContent
                        }
                        holder.getExpandIcon().background = ResourceHelper.getDrawable(if (value.isOpenDetail) DrawableResources.ic_up else DrawableResources.ic_down)

                        // Listeners are set again on every bind because views are recycled; each
                        // closure captures the position and bean of this bind.
                        holder.getRootView().setOnClickListener {
                            if (type == "ALREADY_INSTALLED") {
                                return@setOnClickListener
                            }
                            listener?.onInstallClick(position)
                        }
                        // Closes the panel on the bean and rebinds this row. The rebind recomputes
                        // the content text from the bean and replaces the text set here.
                        holder.getDetailRoot().setOnClickListener {
                            holder.getDetailRoot().visibility = View.GONE
                            value.isOpenDetail = false
                            holder.getContentView().text = context.getString(UpdateStrings.update_content) + " : " + context.getString(UpdateStrings.title_release_date) + " : " + releaseDate
                            notifyItemChanged(position)
                        }
                        // Toggles this row's detail panel. Opening it also closes every bean with
                        // a different softID, so at most one softID is expanded at a time. A full
                        // refresh is used because any row may have changed.
                        holder.getDetailLayout().setOnClickListener {
                            println("UpdateAdapter onBindViewHolder: ${items[position]}")
                            if (value.isOpenDetail) {
                                value.isOpenDetail = false
                            } else {
                                value.isOpenDetail = true
                                items.forEach { if (it.softID != value.softID) it.isOpenDetail = false }
                            }
                            notifyDataSetChanged()
                        }
                        // Status taps are forwarded as action requests. The latest-version branch
                        // below removes this listener again, so it must be set before that branch
                        // runs.
                        holder.getStatusView().setOnClickListener {
                            listener?.onActionClick(position)
                        }

                        // When the installed and offered versions are equal, the row shows the
                        // latest-version text with no background or progress bar, whatever the
                        // state.
                        if (value.currentVersion == value.version) {
                            holder.getStatusView().background = null
                            holder.getStatusView().setText(UpdateStrings.update_laste_version)
                            holder.getProgressBar().visibility = View.GONE
                            holder.getStatusView().setOnClickListener(null)
                        } else {
                            // Each state sets background, text, progress bar and tag together,
                            // because a recycled holder can still carry the previous row's values.
                            when (value.state) {
                                UpdateBean.STATE.NOT_DOWNLOAD -> {
                                    holder.getStatusView().setBackgroundResource(DrawableResources.shape_solid_grey99)
                                    holder.getStatusView().setText(UpdateStrings.update_upgrade)
                                    holder.getStatusView().tag = null
                                    holder.getProgressBar().visibility = View.GONE
                                }
                                // Text and bar both come from value.progress on a 0–100 scale. A
                                // progress of 42.5 shows "42.50%" with the bar at 42, because
                                // toInt truncates.
                                UpdateBean.STATE.DOWNLOADING -> {
                                    holder.getProgressBar().progressDrawable = context.getDrawable(DrawableResources.progress_upgrade)
                                    holder.getStatusView().background = null
                                    holder.getStatusView().text = "${decimalFormat.format(value.progress)}%"
                                    holder.getProgressBar().max = 100
                                    holder.getProgressBar().progress = value.progress.toInt()
                                    holder.getProgressBar().visibility = View.VISIBLE
                                    // Only the two states that show a live percentage set this
                                    // tag; every other state branch resets it to null.
                                    holder.getStatusView().tag = "ML-TRANSLATE-KEEP"
                                }
                                // A paused download keeps its bar at the last progress and shows
                                // the continue label.
                                UpdateBean.STATE.DOWNLOAD_STOP -> {
                                    holder.getProgressBar().progressDrawable = context.getDrawable(DrawableResources.progress_upgrade)
                                    holder.getStatusView().background = null
                                    holder.getProgressBar().max = 100
                                    holder.getProgressBar().progress = value.progress.toInt()
                                    holder.getProgressBar().visibility = View.VISIBLE
                                    holder.getStatusView().setText(UpdateStrings.btn_continue)
                                    holder.getStatusView().tag = null
                                }
                                UpdateBean.STATE.DOWNLOAD_WAITING -> {
                                    holder.getProgressBar().progressDrawable = context.getDrawable(DrawableResources.progress_upgrade)
                                    holder.getStatusView().background = null
                                    holder.getStatusView().setText(UpdateStrings.update_update_waiting)
                                    holder.getProgressBar().max = 100
                                    holder.getProgressBar().progress = value.progress.toInt()
                                    holder.getProgressBar().visibility = View.VISIBLE
                                    holder.getStatusView().tag = null
                                }
                                UpdateBean.STATE.DOWNLOAD_OK -> {
                                    holder.getStatusView().setText(UpdateStrings.waiting_install)
                                    holder.getStatusView().background = null
                                    holder.getProgressBar().visibility = View.GONE
                                    holder.getStatusView().tag = null
                                }
                                UpdateBean.STATE.DOWNLOADED -> {
                                    holder.getStatusView().setText(UpdateStrings.update_downloaded_)
                                    holder.getStatusView().background = null
                                    holder.getProgressBar().visibility = View.GONE
                                    holder.getStatusView().tag = null
                                }
                                UpdateBean.STATE.INSTALLING -> {
                                    // Installing uses its own progress drawable. When a parent
                                    // package is set, its installProgress is shown instead of the
                                    // bean's own.
                                    holder.getProgressBar().progressDrawable = context.getDrawable(DrawableResources.progress_upgrade_install)
                                    holder.getStatusView().background = null
                                    if (value.parentPackage == null) {
                                        holder.getStatusView().text = "${decimalFormat.format(value.installProgress)}%"
                                        holder.getProgressBar().progress = value.installProgress.toInt()
                                    } else {
                                        holder.getStatusView().text = "${decimalFormat.format(value.parentPackage!!.installProgress)}%"
                                        holder.getProgressBar().progress = value.parentPackage!!.installProgress.toInt()
                                    }
                                    holder.getProgressBar().max = 100
                                    holder.getProgressBar().visibility = View.VISIBLE
                                    holder.getStatusView().tag = "ML-TRANSLATE-KEEP"
                                }
                                UpdateBean.STATE.INSTALL_OK -> {
                                    holder.getStatusView().background = null
                                    holder.getProgressBar().visibility = View.GONE
                                    holder.getStatusView().setText(UpdateStrings.update_laste_version)
                                    holder.getStatusView().tag = null
                                }
                                // A failed install and any state not listed above get the same
                                // retry label on a grey background.
                                UpdateBean.STATE.INSTALL_FAILED -> {
                                    holder.getStatusView().setBackgroundResource(DrawableResources.shape_solid_grey99)
                                    holder.getProgressBar().visibility = View.GONE
                                    holder.getStatusView().setText(UpdateStrings.vci_upgrade_retry)
                                    holder.getStatusView().tag = null
                                }
                                else -> {
                                    holder.getStatusView().setBackgroundResource(DrawableResources.shape_solid_grey99)
                                    holder.getProgressBar().visibility = View.GONE
                                    holder.getStatusView().setText(UpdateStrings.vci_upgrade_retry)
                                    holder.getStatusView().tag = null
                                }
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the adapter's own list typed as read-only, so it reflects later setItems calls.
     */
    fun getItems(): List<UpdateBean> = items

    /** The rows themselves, for a screen that empties them before a reload. */
    val dataList: MutableList<UpdateBean> get() = items

    fun getSelectedPosition() = selectedPosition

    /**
     * Indexes beans by key and keeps the first position for a duplicate key: keys A, B, A give A→0
     * and B→1. An empty list leaves the map empty and selectedPosition unchanged.
     */
    fun buildKeyIndex(list: List<UpdateBean>) {
        mIndexes.clear()
        if (list.isNotEmpty()) {
            selectedPosition = 0
            val size = list.size
            for (i in 0 until size) {
                val binValues = list[i]
                if (binValues is UpdateBean) {
                    val key = binValues.key
                    if (!mIndexes.containsKey(key)) {
                        mIndexes.put(key, i)
                    }
                }
            }
        }
    }


    /**
     * Returns the adapter's own map, so any change a caller makes to it also affects indexOfKey.
     */
    fun keyIndexes(): HashMap<String, Int> = mIndexes

    /**
     * Returns the position recorded for key, or -1 when the key is not indexed. Positions come
     * from the last buildKeyIndex call, so changes made through dataList without setItems are not
     * reflected.
     */
    fun indexOfKey(key: String?) = if (!mIndexes.containsKey(key)) -1 else {
        try {
            mIndexes.get(key)!!
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Copies the given beans, rebuilds the key index over the copied list and then refreshes every
     * row; later changes to the caller's list do not reach items.
     */
    fun setItems(value: List<UpdateBean>) {
        items.clear();
        items.addAll(value)
        buildKeyIndex(items)
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the listener; the click handlers use safe calls, so taps then do
     * nothing.
     */
    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    /**
     * onCreateViewHolder uses TYPE_HEAD for the radio-group header layout and TYPE_ITEM for the
     * update row layout.
     */
    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_ITEM = 1
    }

    /**
     * Looks up every child view once when the holder is created, and binding reaches them only
     * through these getters. A layout missing one of these ids fails when the holder is built,
     * because each result is stored in a non-null property.
     */
    inner class UpdateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view.findViewById(ViewIdResources.layout)
        private val selectIcon: ImageView = view.findViewById(ViewIdResources.iv_select)
        private val nameView: TextView = view.findViewById(ViewIdResources.tv_vehicle_name)
        private val versionView: TextView = view.findViewById(ViewIdResources.tv_version)
        private val sizeView: TextView = view.findViewById(ViewIdResources.tv_size)
        private val dateView: TextView = view.findViewById(ViewIdResources.tv_date)
        private val contentView: TextView = view.findViewById(ViewIdResources.tv_desc)
        private val statusView: TextView = view.findViewById(ViewIdResources.tv_status)
        private val progressBar: ProgressBar = view.findViewById(ViewIdResources.pb_percent)
        private val detailView: TextView = view.findViewById(ViewIdResources.tv_desc_expand)
        private val expandIcon: ImageView = view.findViewById(ViewIdResources.iv_open_detail)
        private val detailRoot: LinearLayout = view.findViewById(ViewIdResources.ll_open_detail_root)
        private val detailLayout: ConstraintLayout = view.findViewById(ViewIdResources.cl_open_detail)
        private val noView: TextView = view.findViewById(ViewIdResources.tv_no)

        fun getDetailLayout(): ConstraintLayout {
            return detailLayout
        }

        fun getExpandIcon(): ImageView {
            return expandIcon
        }

        fun getSelectIcon(): ImageView {
            return selectIcon
        }

        fun getRootView(): View {
            return rootView
        }

        fun getDetailRoot(): LinearLayout {
            return detailRoot
        }

        fun getProgressBar(): ProgressBar {
            return progressBar
        }

        fun getDateView(): TextView {
            return dateView
        }

        fun getContentView(): TextView {
            return contentView
        }

        fun getDetailView(): TextView {
            return detailView
        }

        fun getNoView(): TextView {
            return noView
        }

        fun getSizeView(): TextView {
            return sizeView
        }

        fun getStatusView(): TextView {
            return statusView
        }

        fun getNameView(): TextView {
            return nameView;
        }

        fun getVersionView(): TextView {
            return versionView;
        }
    }

    inner class UpgradeHeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val radioGroup: RadioGroup = view.findViewById(ViewIdResources.radioGroup)
        private val allButton: RadioButton = view.findViewById(ViewIdResources.rb_all)
        private val systemButton: RadioButton = view.findViewById(ViewIdResources.rb_system)
        private val maintenanceButton: RadioButton = view.findViewById(ViewIdResources.rb_maintenance)

        // the last entry (0) matches any state
        private val stateList = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_pressed), intArrayOf(0))
        /**
         * Colours are resolved through the adapter's context, which this inner class can reach.
         */
        private val checkedColor = ColorResolver.getColor(context, ColorResources.color_white)
        private val uncheckedColor = ColorResolver.getColor(context, ColorResources.color_black)
        /**
         * Colours match stateList entry by entry: checked or pressed gives white, anything else
         * black. ColorStateList takes the first matching entry, so a pressed but unchecked button
         * is white.
         */
        private val colors = intArrayOf(checkedColor, checkedColor, uncheckedColor)
        private val textColors = ColorStateList(stateList, colors)

        fun getRadioGroup(): RadioGroup {
            return radioGroup;
        }

        init {
            allButton.setTextColor(textColors)
            systemButton.setTextColor(textColors)
            maintenanceButton.setTextColor(textColors)
        }

    }
}
