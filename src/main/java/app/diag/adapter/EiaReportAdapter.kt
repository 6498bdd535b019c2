/*
 * Renders a mixed report list in which each element's runtime type chooses its row. A String
 * becomes a large title, a nested List a vehicle-info block with its own inner adapter, and a
 * ReportInfoBean a category header. An ItemInfo becomes a check row, or a problem row with extra
 * choices when it has an attachBean, and a SelectBean becomes a pass or fail image.
 * getItemViewType maps types to numbers, onCreateViewHolder maps those numbers to holders, and
 * onBindViewHolder repeats the same type test and casts the holder, so all three must stay in
 * step. setCheckBoxState turns each status into a checked box, an unchecked box or bare text.
 */
package app.diag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.diag.datas.DiagEIAReportData.UIData
import com.raldarex.foxscan.phone.R

class EiaReportAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as Any so one list can mix the row kinds; the private setter means changes go through
     * setItems.
     */
    var items: List<Any>? = null
        private set

    /**
     * Replaces the list and redraws every row; null behaves like an empty list.
     */
    fun setItems(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    /**
     * Out-of-range or unrecognised elements fall back to the base adapter's type, which is 0. They
     * therefore get a title holder, but onBindViewHolder leaves them unbound.
     */
    override fun getItemViewType(position: Int) = if (items.isNullOrEmpty()) {
        super.getItemViewType(position)
    } else if (position >= items!!.size) {
        super.getItemViewType(position)
    } else {
        items?.get(position)?.let {
            when (it) {
                is String -> 0
                is List<*> -> 1
                is UIData.ReportInfoBean -> 2
                is UIData.ItemInfo -> {
                    // An ItemInfo with an attachBean is type 4 and a plain one is type 3.
                    if (null != it.attachBean) {
                        4
                    } else {
                        3
                    }
                }
                is UIData.SelectBean -> 5
                else -> super.getItemViewType(position)
            }
        } ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 4 has no case here, so it falls through to the ProblemViewHolder at the end.
        when (viewType) {
            0 -> {
                return LargeTitleViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_eia_report_large_title_layout,
                        parent, false
                    )
                )
            }
            1 -> {
                return VehicleInfoViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_eia_report_vehicle_info_layout,
                        parent, false
                    )
                )
            }
            2 -> {
                return CategoryViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_eia_report_category_layout,
                        parent, false
                    )
                )
            }
            3 -> {
                return CheckBoxViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_eia_report_normal_layout,
                        parent, false
                    )
                )
            }
            5 -> {
                return ImageViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_eia_report_img_layout, parent, false)
                )
            }
        }
        return ProblemViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_eia_report_prob_layout, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Guards against binding after the list shrank or was cleared.
        if (items.isNullOrEmpty() || position >= items!!.size) {
            return
        }
        // run makes the element this, so each branch reads its fields directly.
        items?.get(position)?.run {
            when (this) {
                is String -> {
                    // The cast relies on getItemViewType having mapped a String to type 0.
                    val titleHolder = holder as LargeTitleViewHolder
                    titleHolder.titleView.setText(this)
                }
                is List<*> -> {
                    val vehicleInfoHolder = holder as VehicleInfoViewHolder
                    // Each bind builds a fresh inner adapter for the nested list, so a recycled
                    // holder never keeps the previous row's data.
                    val adapter: EiaReportAdapter2 = EiaReportAdapter2(context)
                    adapter.setItems(this as List<Any>)
                    vehicleInfoHolder.recyclerView.setAdapter(adapter)
                }
                is UIData.ReportInfoBean -> {
                    val categoryHolder = holder as CategoryViewHolder
                    categoryHolder.titleView.setText(this.title)
                }
                is UIData.ItemInfo -> {
                    if (null == this.attachBean) {
                        val checkBoxHolder = holder as CheckBoxViewHolder
                        checkBoxHolder.titleView.setText(this.label)
                        // With no value beans both boxes are hidden.
                        val list = this.valueBeanList.orEmpty()
                        // Only the first two value beans are shown. One bean shows the left box
                        // only, two or more show both, and the loop below ignores beans past index
                        // 1.
                        when (list.size) {
                            0 -> {
                                checkBoxHolder.leftCheckBox.visibility = View.GONE
                                checkBoxHolder.rightCheckBox.visibility = View.GONE
                            }
                            1 -> {
                                checkBoxHolder.leftCheckBox.visibility = View.VISIBLE
                                checkBoxHolder.rightCheckBox.visibility = View.GONE
                            }
                            else -> {
                                checkBoxHolder.leftCheckBox.visibility = View.VISIBLE
                                checkBoxHolder.rightCheckBox.visibility = View.VISIBLE
                            }
                        }
                        for (i in 0 until list.size) {
                            if (0 == i) {
                                checkBoxHolder.leftCheckBox.text = list[i].label
                                setCheckBoxState(checkBoxHolder.leftCheckBox, list[i].status)
                            }
                            if (1 == i) {
                                checkBoxHolder.rightCheckBox.text = list[i].label
                                setCheckBoxState(checkBoxHolder.rightCheckBox, list[i].status)
                            }
                        }
                        // The divider shows only when the next element is also an ItemInfo. It
                        // separates consecutive item rows and is hidden on the last row and before
                        // a title, header or image row.
                        if (position == itemCount - 1) {
                            checkBoxHolder.dividerView.visibility = View.GONE
                        } else if (position + 1 < itemCount) {
                            items?.get(position + 1)?.let {
                                checkBoxHolder.dividerView.visibility = if (it is UIData.ItemInfo) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }
                        } else {
                            checkBoxHolder.dividerView.visibility = View.VISIBLE
                        }
                    } else {
                        val problemHolder = holder as ProblemViewHolder
                        problemHolder.titleView.setText(this.label)
                        val list = this.valueBeanList.orEmpty()
                        when (list.size) {
                            0 -> {
                                problemHolder.leftCheckBox.visibility = View.GONE
                                problemHolder.rightCheckBox.visibility = View.GONE
                            }
                            1 -> {
                                problemHolder.leftCheckBox.visibility = View.VISIBLE
                                problemHolder.rightCheckBox.visibility = View.GONE
                            }
                            else -> {
                                problemHolder.leftCheckBox.visibility = View.VISIBLE
                                problemHolder.rightCheckBox.visibility = View.VISIBLE
                            }
                        }
                        for (i in 0 until list.size) {
                            if (0 == i) {
                                problemHolder.leftCheckBox.text = list[i].label
                                setCheckBoxState(problemHolder.leftCheckBox, list[i].status)
                            }
                            if (1 == i) {
                                problemHolder.rightCheckBox.text = list[i].label
                                setCheckBoxState(problemHolder.rightCheckBox, list[i].status)
                            }
                        }
                        // attachBean is non-null here, because this branch is taken only when the
                        // null check above fails.
                        val attachBean = this.attachBean
                        problemHolder.descView.text = attachBean.label
                        val selectList = attachBean.selectList
                        // With no choices, all five boxes are hidden; the count below then gives
                        // defSize 5 and hides them again.
                        if (selectList.isNullOrEmpty()) {
                            for (i in 0 until problemHolder.checkBoxes.size) {
                                problemHolder.checkBoxes[i].setVisibility(View.GONE)
                            }
                        }
                        // defSize is the number of unused slots. For 3 choices it is 2, so slots 3
                        // and 4 are hidden and slots 0 to 2 are filled. For 7 choices it is -2, so
                        // all five slots are filled from the first five choices and the other two
                        // are not shown.
                        val selectSize = attachBean.selectList?.size ?: 0
                        val checkBoxSize = problemHolder.checkBoxes.size
                        val defSize = checkBoxSize - selectSize
                        if (defSize > 0) {
                            for (i in checkBoxSize - defSize until checkBoxSize) {
                                problemHolder.checkBoxes[i].visibility = View.GONE
                            }
                            for (i in 0 until checkBoxSize - defSize) {
                                val checkBox = problemHolder.checkBoxes[i]
                                // selectList is non-null here, since a null list makes defSize 5
                                // and this loop runs zero times.
                                checkBox.text = attachBean.selectList[i].label
                                setCheckBoxState(
                                    checkBox,
                                    attachBean.selectList[i].status
                                )
                                checkBox.visibility = View.VISIBLE
                            }
                        } else {
                            for (i in 0 until checkBoxSize) {
                                val checkBox = problemHolder.checkBoxes[i]
                                // This branch runs only when there are at least five choices, so
                                // index i stays in range.
                                checkBox.text = attachBean.selectList[i].label
                                setCheckBoxState(
                                    checkBox,
                                    attachBean.selectList[i].status
                                )
                                checkBox.visibility = View.VISIBLE
                            }
                        }
                        // Same rule as the check row's divider: the bottom line shows only when
                        // the next element is an ItemInfo.
                        if (position == itemCount - 1) {
                            problemHolder.bottomLine.visibility = View.GONE
                        } else if (position + 1 < itemCount) {
                            items?.get(position + 1)?.let {
                                problemHolder.bottomLine.visibility = if (it is UIData.ItemInfo) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }
                        } else {
                            problemHolder.bottomLine.visibility = View.VISIBLE
                        }
                    }
                }
                is UIData.SelectBean -> {
                    // A label equal to this fixed string picks the qualified icon; any other
                    // label, including null, picks the unqualified one.
                    val resId = if ("合格" == this.label) {
                        R.drawable.ic_eia_qualified
                    } else {
                        R.drawable.ic_eia_unqualified
                    }
                    val imageHolder = holder as ImageViewHolder
                    imageHolder.imageView.setImageResource(resId)
                }
            }
        }
    }

    /**
     * Status 1 is checked and status 0 unchecked, both with the check-box drawable at the start.
     * Any other value, for example 2, leaves the box unchecked and removes the drawable, so only
     * the label text shows.
     */
    fun setCheckBoxState(checkBox: CheckBox, status: Int) {
        checkBox.isChecked = status == 1
        if (status == 0 || status == 1) {
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.sel_eia_check_box, 0, 0, 0
            )
        } else {
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    inner class LargeTitleViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tv_title)
        }
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tv_title)
        }
    }

    inner class VehicleInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Its adapter is replaced on every bind.
         */
        val recyclerView: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.rv)
    }

    inner class CheckBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val leftCheckBox: CheckBox
        val rightCheckBox: CheckBox
        val dividerView: View

        init {
            titleView = itemView.findViewById(R.id.tv_title)
            leftCheckBox = itemView.findViewById(R.id.cb_left)
            rightCheckBox = itemView.findViewById(R.id.cb_right)
            dividerView = itemView.findViewById(R.id.view_line)
        }
    }

    inner class ProblemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val descView: TextView
        val bottomLine: View
        val leftCheckBox: CheckBox
        val rightCheckBox: CheckBox
        val checkBox1: CheckBox
        val checkBox2: CheckBox
        val checkBox3: CheckBox
        val checkBox4: CheckBox
        val checkBox5: CheckBox
        /**
         * Kept in layout order, so choice i maps to the box at index i; the list size of five caps
         * how many choices can appear.
         */
        val checkBoxes: List<CheckBox>

        init {
            titleView = itemView.findViewById(R.id.tv_title)
            descView = itemView.findViewById(R.id.tv_desc)
            bottomLine = itemView.findViewById(R.id.bottom_line)

            leftCheckBox = itemView.findViewById(R.id.cb_left)
            rightCheckBox = itemView.findViewById(R.id.cb_right)

            checkBox1 = itemView.findViewById(R.id.cb1)
            checkBox2 = itemView.findViewById(R.id.cb2)
            checkBox3 = itemView.findViewById(R.id.cb3)
            checkBox4 = itemView.findViewById(R.id.cb4)
            checkBox5 = itemView.findViewById(R.id.cb5)

            checkBoxes = listOf(
                checkBox1, checkBox2, checkBox3, checkBox4, checkBox5
            )
        }
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: AppCompatImageView

        init {
            imageView = itemView.findViewById(R.id.iv_pic)
        }
    }

    companion object
}
