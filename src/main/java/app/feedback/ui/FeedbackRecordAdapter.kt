/*
 * Binds tree-list complaint nodes to a feedback record row showing the vehicle line, a formatted
 * time, the VIN, the title and problem text with a fold/unfold button, a selection checkbox and an
 * optional attachment grid. One selectMode flag is shared by every row. A long press on a row or
 * on an attachment flips it, rebinds all rows through notifyDataSetChanged and reports the node to
 * the listener. Per-row state (isSelect, isExpanded) is kept on the node, so it survives holder
 * recycling. Row taps go to onItemClick, and attachment taps open a picture viewer route.
 */
package app.feedback.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode
import attachment.AttachmentAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import product.config.ProductConfig2
import router.RouterManager

/**
 * 反馈记录适配器
 */
class FeedbackRecordAdapter(
    private val initialSelectMode: Boolean,
    private val clickListener: FeedbackRecordListener?
) : com.chad.library.adapter.base.provider.BaseNodeProvider() {

    /**
     * Starts false and changes only through setSelectMode. convert reads it for checkbox
     * visibility, and isTextOverflowing reads it to size the usable width.
     */
    private var selectMode = false

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_feedback_record_layout


    override fun convert(helper: BaseViewHolder, item: TreeNode) {
        if (item is ComplaintNode) {
            // Joins the non-empty fields with "/", so "A", "", "B" gives "A/B". An all-empty
            // result is "", which hides tvName below.
            val year = listOf<String>(
                item.complaint.cars,
                item.complaint.years,
                item.complaint.carModels
            ).filter { s -> s.isNotEmpty() }.joinToString("/")
            // The pattern is year-first when isChinaRegion is set and month-first otherwise.
            val date =
                FXPhoneApp.application.getString(R.string.title_date) + ": " + TimeUtils.millis2String(
                    item.complaint.time, if (ProductConfig2.getInstance().isChinaRegion) "yyyy/MM/dd HH:mm:ss" else "MM/dd/yyyy HH:mm:ss"
                )
            val content: String = item.complaint.title + "," + item.complaint.problem
            // tv_read_all shows only when isTextOverflowing estimates more than three lines. That
            // estimate uses selectIv's width, which reads zero until the view has been laid out.
            helper.setText(R.id.tvTime, date)
                .setText(R.id.tvVin, context.getString(R.string.vin__, item.complaint.vin))
                .setText(R.id.tvName, year)
                .setText(R.id.tvNum, content)
                .setImageResource(
                    R.id.selectIv, if (item.isSelect) R.drawable.cb_selected else R.drawable.cb_normal
                )
                .setGone(R.id.selectIv, !selectMode)
                .setGone(R.id.tvName, year.isEmpty())
                .setGone(R.id.tvVin, item.complaint.vin.isNullOrEmpty())
                .setGone(
                    R.id.tv_read_all, !isTextOverflowing(
                        context, content, helper.getView(R.id.selectIv)
                    )
                )

            val readMoreButton = helper.getView<TextView>(R.id.tv_read_all)
            val contentTextView = helper.getView<TextView>(R.id.tvNum)

            // Khởi tạo trạng thái hiển thị
            updateReadMore(contentTextView, readMoreButton, item.isExpanded)

            // Xử lý khi nhấn "Read All"

            readMoreButton.setOnClickListener {

                // The flag is stored on the node, not the view, so a recycled holder that rebinds
                // this node restores the same fold state.
                item.isExpanded = !(item.isExpanded)
                updateReadMore(helper.getView(R.id.tvNum), readMoreButton, item.isExpanded)
            }


            // attachments is a "|"-separated string. A null or empty value hides the grid.
            item.complaint.attachments?.let {
                if (it.isNotEmpty()) {
                    helper.setGone(R.id.rv, false)
                    // "a.jpg|b.jpg" gives two entries; each one becomes a grid cell and a viewer
                    // page.
                    val list = it.split("|")
                    val attachmentRv = helper.getView<RecyclerView>(R.id.rv)
                    // A new three-column layout manager and adapter are built on every bind.
                    val gridLayoutManager = GridLayoutManager(context, 3)
                    attachmentRv.layoutManager = gridLayoutManager
                    val attachmentAdapter = AttachmentAdapter(list.toMutableList(), true)
                    // Opens the viewer with the full list, positioned at the tapped index.
                    attachmentAdapter.setOnItemClickListener({ adapter, view, position ->
                        RouterManager.getInstance().build("/app/ShowPictureActivity")
                            .withStringArrayList("picList", ArrayList(list))
                            .withInt("position", position).withBoolean("fromTS", false).navigation()
                    })

                    // Mirrors onLongClick: it toggles select mode and reports the row's current
                    // adapter position, not the attachment index.
                    attachmentAdapter.setOnItemLongClickListener({ adapter, view, position: Int ->
                        setSelectMode(!selectMode)
                        clickListener?.onItemLongClick(helper.absoluteAdapterPosition, item)
                        true
                    })


                    attachmentRv.adapter = attachmentAdapter
                    // Passes touches over the grid to the row view. Returning false leaves the
                    // RecyclerView to handle them as well.
                    attachmentRv.setOnTouchListener { v, event ->      //将触摸事件转发给条目视图
                        helper.itemView.onTouchEvent(event)
                        false
                    }
                } else {
                    helper.setGone(R.id.rv, true)
                }


            } ?: kotlin.run {
                helper.setGone(R.id.rv, true)
            }
        }
    }


    /**
     * Nodes that are not ComplaintNode are ignored.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        (data as? ComplaintNode)?.let {
            clickListener?.onItemClick(position, it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLongClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int): Boolean {
        // The flag is toggled before the listener runs, so isSelectMode() already returns the new
        // value inside onItemLongClick.
        setSelectMode(!selectMode)
        if (data is ComplaintNode) {
            clickListener?.onItemLongClick(position, data)
        }
        super.onLongClick(helper, view, data, position)
        // Always consumes the long press, whatever the node type.
        return true
    }

    fun isSelectMode(): Boolean {
        return selectMode
    }

    fun setSelectMode(mode: Boolean) {
        selectMode = mode
        // Every row is rebound because checkbox visibility and the overflow estimate depend on the
        // flag. When getAdapter() is null, only the flag changes.
        getAdapter()?.notifyDataSetChanged()
    }

    interface FeedbackRecordListener {
        fun onItemLongClick(position: Int, node: ComplaintNode)
        fun onItemClick(position: Int, node: ComplaintNode)
    }

    /**
     * Measures the text as one line at sp_11 and divides that by the usable width, where a ratio
     * above 3 means more than three lines. If dp_16 resolves to 48px on a 1080px screen, maxWidth
     * is 1032, so the text must measure over 3096px. Null or empty text returns false.
     */
    fun isTextOverflowing(context: Context, text: String?, imageView: View): Boolean {
        if (text.isNullOrEmpty()) return false
        val paint = Paint()
        paint.textSize = context.resources.getDimension(R.dimen.sp_11)
        val textWidth = paint.measureText(text)
        val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
        // In select mode the checkbox width plus dp_23 is reserved; otherwise dp_16 is reserved.
        val rightMargin = if (selectMode) imageView.width + context.resources.getDimension(R.dimen.dp_23) else context.resources.getDimension(R.dimen.dp_16)
        val maxWidth = screenWidth - rightMargin
        return textWidth / maxWidth > 3
    }

    // Hiển thị hoặc ẩn "Read All"
    @SuppressLint("SetTextI18n")
    fun updateReadMore(contentTextView: TextView, readMoreButton: TextView, isExpanded: Boolean) {
        // The collapsed limit of 3 lines matches the threshold in isTextOverflowing.
        if (isExpanded) {
            contentTextView.maxLines = Integer.MAX_VALUE
            readMoreButton.text = context.getString(R.string.text_fold)
        } else {
            contentTextView.maxLines = 3
            readMoreButton.text = context.getString(R.string.read_text_all)
        }
    }


}
