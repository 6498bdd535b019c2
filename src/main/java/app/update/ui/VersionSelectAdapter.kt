/*
 * Adapter for a popup list of version choices, where each row is a TextView showing an
 * UpdateBean's version. Rows are colored by the isCheck flag, and only the outer ends of the list
 * get rounded corners. Assigning items redraws every row. A tap reports the row's index to
 * selectListener with isManual true, and this adapter itself never changes isCheck.
 */
package app.update.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.updatemodule.ColorResources
import com.raldarex.updatemodule.DimenResourceIds
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.webservice.model.UpdateBean
import androidx.core.content.ContextCompat as ColorResolver

class VersionSelectAdapter(private val context: Context) :
    RecyclerView.Adapter<VersionSelectAdapter.VersionViewHolder>() {
    
    /**
     * Only assigning a new list triggers the redraw; changing the current list in place does not.
     */
    var items: List<UpdateBean> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectListener: OnVersionSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(UpdateLayouts.module_update_item_pop_select_layout, parent, false)
        
        return VersionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
        bindVersion(holder, position)
    }

    override fun getItemCount(): Int = items.size

    private fun bindVersion(holder: VersionViewHolder, position: Int) {
        
        val bean = items[position]
        
        holder.textView.text = bean.version
        
        val drawable = GradientDrawable()
        
        // Checked rows are white text on orange; unchecked rows are black text on white.
        if (bean.isCheck) {
            holder.textView.setTextColor(ColorResolver.getColor(context, ColorResources.color_white))
            drawable.setColor(ColorResolver.getColor(context, ColorResources.color_orange_ff))
        } else {
            drawable.setColor(ColorResolver.getColor(context, ColorResources.color_white))
            holder.textView.setTextColor(ColorResolver.getColor(context, ColorResources.color_black))
        }
        
        val corner = context.resources.getDimension(DimenResourceIds.dp_3)
        // A single row gets all four corners rounded. Otherwise the first row rounds its top
        // corners, the last row rounds its bottom corners, and middle rows stay square.
        // cornerRadii holds x,y pairs in top-left, top-right, bottom-right, bottom-left order, so
        // the first four values cover the top edge.
        if (1 == itemCount) {
            drawable.cornerRadius = corner
            holder.textView.setBackground(drawable)
        } else {
            if (position == 0) {
                drawable.cornerRadii = floatArrayOf(corner, corner, corner, corner, 0F, 0F, 0F, 0F)
            } else if (position == itemCount - 1) {
                drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
            } else {
                drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
            
            holder.textView.setBackground(drawable)
        }
        
        // Reports the position captured at bind time; the listener decides what selecting that
        // index does.
        holder.textView.setOnClickListener {
            selectListener?.onItemSelected(position, true)
        }
    }

    inner class VersionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root of the inflated item layout to be a TextView.
         */
        val textView: TextView = itemView as TextView
    }

    
    /**
     * isManual lets callers tell a user tap from other selections; this adapter always passes
     * true.
     */
    fun interface OnVersionSelectListener {
        fun onItemSelected(index: Int, isManual: Boolean)
    }

}
