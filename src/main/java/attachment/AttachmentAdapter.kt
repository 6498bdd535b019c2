package attachment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.foxscan.phone.R

/**
 * The pictures of one feedback record (paths or URLs); a read-only list shows no delete icon.
 */
class AttachmentAdapter(data: MutableList<String>, private val readOnly: Boolean) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_other_attach_layout, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_add))
        holder.setGone(R.id.iv_del, readOnly)
    }
}
