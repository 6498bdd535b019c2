/*
 * Feeds history tokens into a list, one text row per token with a delete icon, plus a footer row
 * that appears only while there is data. Row, delete and footer clicks are forwarded as positions
 * or a clear request to one OnHistoryActionListener, which must be set through setHistoryListener
 * before clicks have any effect.
 */
package app.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.db.bean.HistoryToken
import com.raldarex.foxscan.phone.R

open class SearchHistoryAdapter(context: Context) :
    BaseQuickAdapter<HistoryToken, BaseViewHolder>(
        R.layout.item_pop_search_history_layout
    )
{
    interface OnHistoryActionListener {
        fun onItemClick(adapterPosition: Int)
        fun onClearClick()
        fun onDeleteClick(position: Int)
    }

    private var historyListener: OnHistoryActionListener? = null
    /**
     * Inflated once in init with no parent, then attached and detached by updateHistory.
     */
    private var footerView: View? = null

    init {
        footerView = LayoutInflater.from(context)
            .inflate(R.layout.search_history_item_rv_footer_layout, null)
    }

    private fun onFooterClick(it: View) {
        historyListener?.onClearClick()
    }

    fun setHistoryListener(listener: OnHistoryActionListener) {
        historyListener = listener
    }

    private fun onTokenClick(holder: BaseViewHolder, it: View) {
        historyListener?.onItemClick(holder.adapterPosition)
    }

    private fun onTokenDeleteClick(holder: BaseViewHolder, it: View) {
        historyListener?.onDeleteClick(holder.adapterPosition)
    }

    /**
     * A null list is shown as empty, and removing the footer before adding it keeps a single copy
     * attached across repeated calls.
     */
    fun updateHistory(historyTokens: ArrayList<HistoryToken>?) {
        setList(historyTokens ?: ArrayList())

        if (data.isNotEmpty()) {
            footerView?.let { footer ->
                removeFooterView(footer)
                addFooterView(footer)
                footer.setOnClickListener {
                    onFooterClick(it)
                }
            }
        } else {
            footerView?.let { footer ->
                removeFooterView(footer)
            }
        }

        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: HistoryToken) {
        val tvName = holder.getView<TextView>(R.id.tv)
        val img = holder.getView<ImageView>(R.id.ivSearchHistoryClean)
        val token = item.token

        tvName.text = token
        // Listeners read holder.adapterPosition at click time, so they report the row's current
        // position rather than the one it had when bound.
        holder.itemView.setOnClickListener {
            onTokenClick(holder, it)
        }

        img.setOnClickListener {
            onTokenDeleteClick(holder,it)
        }
    }
}
