/*
 * Shows a list of area labels as plain TextView rows and colours the checked ones. setItems swaps
 * the whole list and redraws every row. onBindViewHolder picks text and fill colours from each
 * bean's isCheck. It rounds only the outer corners of the group, so the rows read as one rounded
 * block. Taps are passed on through clickListener with the position the row was bound at.
 */
package app.diag.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import color.ColorResolver
import app.theme.ThemeManager
import com.raldarex.app.diag.beans.CarLogoSelectAreaBean
import com.raldarex.foxscan.phone.R

open class CarLogoAreaAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<CarLogoSelectAreaBean>? = null
        private set

    var clickListener: OnAreaClickListener? = null

    /**
     * Replaces the list by reference and redraws all rows; passing null empties the list, because
     * getItemCount then reports 0.
     */
    fun setItems(items: ArrayList<CarLogoSelectAreaBean>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_pop_carlogo_select_area_layout,
            parent, false
        )
        return AreaViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val areaHolder = holder as AreaViewHolder
        val item = items?.get(position)
        areaHolder.textView.text = item?.area
        item?.let {
            val background = GradientDrawable()
            // A checked row gets white text on the title-bar colour; an unchecked row gets the
            // reverse, black text on white.
            if (it.isCheck) {
                areaHolder.textView.setTextColor(
                    ColorResolver.getColor(
                        context,
                        R.color.color_white
                    )
                )
                background.setColor(
                    ColorResolver.resolveColor(context, R.color.color_dialog_title_bar)
                )
            } else {
                background.setColor(
                    ColorResolver.getColor(
                        context,
                        R.color.color_white
                    )
                )
                areaHolder.textView.setTextColor(
                    ColorResolver.getColor(
                        context,
                        R.color.color_black
                    )
                )
            }
            val radius = context.resources.getDimension(R.dimen.dp_3)

            // With one row all four corners take the radius. Otherwise the eight values run in x,y
            // pairs clockwise from top-left, so the first row rounds its top corners, the last row
            // its bottom corners, and middle rows none. With three rows, positions 0, 1 and 2 get
            // top, none and bottom.
            if (1 == itemCount) {
                background.cornerRadius = radius
                areaHolder.textView.background = background
            } else {
                if (position == 0) {
                    background.cornerRadii = floatArrayOf(
                        radius, radius,
                        radius, radius, 0f, 0f, 0f, 0f
                    )
                } else if (position == itemCount - 1) {
                    background.cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f,
                        radius, radius, radius, radius
                    )
                } else {
                    background.cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f
                    )
                }
                areaHolder.textView.background = background
            }
        }
        // The listener is read at tap time, so it may be set after binding; the second argument is
        // always true here.
        areaHolder.textView.setOnClickListener {
            clickListener?.onItemSelected(position, true)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    interface OnAreaClickListener {
        fun onItemSelected(position: Int, isParent: Boolean)
    }

    inner class AreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            // The inflated layout root must itself be a TextView, or this cast throws.
            textView = view as TextView
        }
    }
}
