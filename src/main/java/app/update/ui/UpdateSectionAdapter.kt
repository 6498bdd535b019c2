/*
 * Adapter for a sectioned list of update entries. Header rows show their item's text; normal rows
 * show an UpdateBean's name, versions, combined size, date, a selection check and a progress
 * button whose label depends on state. setData builds a per-letter index of first positions, shows
 * the list and gives the same list to the filter as its source. applyFilter runs that filter, and
 * its result is wrapped in a FilterUpdateItem and posted to the DataLoader listener, which later
 * rebuilds the index and swaps the list. Selection toggles go through onSelectChanged, which also
 * marks a linked package and broadcasts whether every entry is now selected.
 */
package app.update.ui

import android.widget.Filter
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.common.utils.DateUtils
import com.raldarex.updatemodule.ColorResources
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.updatemodule.UpdateStrings
import com.raldarex.updatemodule.ViewIdResources
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.webservice.model.UpdateBean
import com.raldarex.widgets.progressbar.ProgressButton
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.DecimalFormat
import app.firmware.LetterSideBar
import app.util2.FileUtils
import listing.DataLoader
import listing.DefaultFastScrollHelper
import listing.FilterResultListener

class UpdateSectionAdapter(
    recyclerView: RecyclerView?,
    layoutId: Int,
    headerLayoutId: Int,
    data: MutableList<UpdateSectionItemBean>
) : BaseSectionQuickAdapter<UpdateSectionItemBean, BaseViewHolder>(headerLayoutId, data) {
    
    /**
     * Recomputed by buildLetterIndex from the side bar's reserved softID list; it can be read from
     * outside but not set.
     */
    var selectedCount = 0
        private set

    /**
     * Queues DataLoader list actions; it is created or re-attached by attachRecyclerView, and
     * postAction drops actions while it is null.
     */
    private var listener: DataLoader? = null
    /**
     * One-decimal format for install progress, so 42.37 shows as "42.4".
     */
    private val progressFormat = DecimalFormat("0.0")
    /**
     * Maps a letter key to the adapter position of the first non-reserved entry with that key;
     * getLetterPosition reads it for side bar jumps.
     */
    val letterPositions = HashMap<String, Int>()
    /**
     * Results are not applied here but posted as a FilterUpdateItem, so the list swap happens when
     * the listener runs the action.
     */
    private val filter: FilterResultListener = object : FilterResultListener() {
        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults?) {
            val newItems: MutableList<UpdateSectionItemBean> = if (results != null) {
                // results.values holds the filtered section items
                @Suppress("UNCHECKED_CAST")
                results.values as MutableList<UpdateSectionItemBean>
            } else {
                // A null result becomes an empty list, so the view is cleared rather than left
                // showing stale rows.
                ArrayList()
            }
            
            postAction(FilterUpdateItem(newItems))
        }
    }

    init {
        setNormalLayout(layoutId)
        // These view ids report through the child click callback, so taps on versions,
        // description, progress button and check box reach the owner separately from row clicks.
        addChildClickViewIds(
            ViewIdResources.tvVersions,
            ViewIdResources.tvDesc,
            ViewIdResources.pbStatus,
            ViewIdResources.ivCheck
        )
        attachRecyclerView(recyclerView)
    }

    override fun convertHeader(helper: BaseViewHolder, item: UpdateSectionItemBean) {
        bindHeader(helper, item)
    }

    override fun convert(helper: BaseViewHolder, item: UpdateSectionItemBean) {
        bindItem(helper, item)
    }

    /**
     * Toggles the selection of bean at position. If bean links to a different softID, each entry
     * with that softID that is not already installed is redrawn, and it is also selected when bean
     * became selected; deselecting bean leaves the linked entry as it was. It then scans all
     * entries and posts true on the select-all event only if every UpdateBean is selected.
     */
    fun onSelectChanged(bean: UpdateBean, position: Int) {
        bean.isSelect = !bean.isSelect
        val linkSoftId = bean.linkSoftId
        if (linkSoftId.isNotEmpty() && bean.linkSoftId != bean.softID) {
            data.forEachIndexed { i, temp ->
                if (temp.any is UpdateBean) {
                    val itemBean = temp.any as UpdateBean
                    if (itemBean.softID == bean.linkSoftId &&
                        itemBean.state != UpdateBean.STATE.INSTALL_OK
                        ) {
                        if (bean.isSelect) {
                            itemBean.isSelect = bean.isSelect
                        }
                        notifyItemChanged(i)
                    }
                }
            }
        }
        notifyItemChanged(position)

        // Rows whose payload is not an UpdateBean, such as headers, do not affect the result, and
        // a list with no UpdateBean entries gives true.
        var isAll = true
        data.forEach {
            it as UpdateSectionItemBean
            if (it.any is UpdateBean) {
                val itemBean = it.any as UpdateBean
                if (!itemBean.isSelect) {
                    isAll = false
                }
            }
        }

        LiveEventBus.get<Boolean>(LiveEventBusKeys.selectAllEvent).post(isAll)
    }

    /**
     * Rows whose payload is missing or is not an UpdateBean return without setting any view.
     */
    private fun bindItem(helper: BaseViewHolder, bean: UpdateSectionItemBean) {
        if (bean.any == null) {
            return
        }

        if (bean.any !is UpdateBean) {
            return
        }

        val data = bean.any as UpdateBean

        helper.setText(ViewIdResources.tvVehicleName, data.name)
        helper.setText(ViewIdResources.tvVersions, data.version)
        helper.setText(ViewIdResources.tvCurrentVehicleVersion, data.currentVersion)
        // Adds the parent package's size when there is one: 10 MB plus a 5 MB parent shows 15 MB.
        helper.setText(ViewIdResources.tvSize,
            FileUtils.formatSize((data.totalSize + (data.parentPackage?.totalSize ?: 0L)).toDouble()))
        helper.setText(ViewIdResources.tvDate, DateUtils.formatDayDate(data.releaseDate))
        // One-based layout position, so header rows are counted in the numbering.
        helper.setText(ViewIdResources.tvIndex, (helper.layoutPosition + 1).toString())

        val ivCheck = helper.getView<ImageView>(ViewIdResources.ivCheck)
        ivCheck.isSelected = data.isSelect

        val pbProgress = helper.getView<ProgressButton>(ViewIdResources.pbStatus)
        // Every state leaves the button enabled and only changes its label. Downloading and
        // installing show a percentage; other known states show a string resource or a fixed
        // literal; any other state shows the upgrade label.
        when (data.state) {
            UpdateBean.STATE.DOWNLOADING -> {
                pbProgress.text = "${data.progress}%"
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.DOWNLOAD_OK -> {
                pbProgress.setText(UpdateStrings.update_downloaded)
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.DOWNLOAD_WAITING -> {
                pbProgress.setText(UpdateStrings.update_update_waiting)
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.DOWNLOAD_STOP -> {
                pbProgress.text = "继续"
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.DOWNLOAD_FAILED -> {
                pbProgress.text = "下载失败"
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.INSTALL_OK -> {
                pbProgress.setText(context.getString(UpdateStrings.update_laste_version))
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.INSTALLING -> {
                pbProgress.text = "${progressFormat.format(data.installProgress)}%"
                pbProgress.setEnabled(true)
            }
            UpdateBean.STATE.INSTALL_FAILED -> {
                pbProgress.setText("安装失败")
                pbProgress.setEnabled(true)
            }

            else -> {
                pbProgress.setText(UpdateStrings.update_upgrade)
                pbProgress.setEnabled(true)
            }
        }

        // Alternates shading by layout position: even positions get one grey and odd positions the
        // other.
        when (helper.layoutPosition % 2) {
            0 -> helper.setBackgroundResource(
                ViewIdResources.layout,
                ColorResources.color_grey_fa
            )
            1 -> helper.setBackgroundResource(
                ViewIdResources.layout,
                ColorResources.color_gray_e6
            )
        }
    }

    private fun bindHeader(helper: BaseViewHolder, item: UpdateSectionItemBean) {
        helper.setText(ViewIdResources.header, "${item.any}")
    }

    /**
     * The id is the position itself, so an entry's id changes when filtering or reordering moves
     * it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun applyFilter(key: String?) {
        filter.filterBy(key)
    }

    /**
     * The index is built before the list is shown, and the filter gets this same list as its
     * source, so later filters start from the full set.
     */
    fun setData(items: MutableList<UpdateSectionItemBean>) {
        
        buildLetterIndex(items)

        setList(items)
        notifyDataSetChanged()
        
        filter.setSourceList(items)
    }

    /**
     * Returns the stored first position for letter, or -1 when letterPositions has no entry for
     * it.
     */
    fun getLetterPosition(letter: String?): Int {
        
        return if (letterPositions.containsKey(letter)) {
            try {
                letterPositions[letter]!!
            } catch (e: Exception) {
                -1
            }
        } else {
            -1
        }
    }

    /**
     * Hands the action to the listener, which decides when to run it; with no listener the action
     * is discarded.
     */
    fun postAction(action: DataLoader.ListAction) {
        val listener = listener
        if (listener != null) {
            listener.post(action)
        }
    }

    /**
     * The first call creates the fast scroll helper; later calls re-attach the existing helper to
     * the new view.
     */
    fun attachRecyclerView(recyclerView: RecyclerView?) {
        val temp = listener
        if (temp == null) {
            listener = DefaultFastScrollHelper(recyclerView)
        } else {
            temp.attach(recyclerView)
        }
    }

    // Maps each letter key to its first position and counts items whose softID is in the reserved list
    fun buildLetterIndex(items: List<UpdateSectionItemBean>?) {
        letterPositions.clear()
        if (items == null || items.isEmpty()) return
        
        selectedCount = 0
        
        for ((index, item) in items.withIndex()) {
            val itemBean = (item as UpdateSectionItemBean).any
            if (itemBean is UpdateBean) {
                if (LetterSideBar.reservedTitles.contains(itemBean.softID)) {
                    selectedCount += 1
                }
                
                // Only the first index per key is kept, and reserved entries never get one. For
                // keys A, A, B at 0, 1, 2 the map is A→0 and B→2. Indices count every item,
                // headers included.
                if (!letterPositions.containsKey(itemBean.key) && 
                    !LetterSideBar.reservedTitles.contains(itemBean.softID)) {
                    letterPositions[itemBean.key] = index
                }
            }
        }
        
    }
    
    /**
     * Deferred action that installs a filtered list, keeping the filter source, when the listener runs it.
     */
    inner class FilterUpdateItem(items: MutableList<UpdateSectionItemBean>) : DataLoader.ListAction {

        var items: MutableList<UpdateSectionItemBean> = items

        /**
         * Rebuilds the letter index from the filtered list so side bar jumps land inside it, then
         * shows the list. It does not touch the filter source.
         */
        override fun apply() {
            buildLetterIndex(items)
            setList(items)
            notifyDataSetChanged()
        }
    }
}
