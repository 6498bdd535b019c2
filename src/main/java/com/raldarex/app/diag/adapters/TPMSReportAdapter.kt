/*
 * Binds TPMSReportBean rows through data binding rather than manual view lookups. Each holder
 * hands its position, the adapter itself and the bean to the generated binding, so layout
 * expressions can use all three. The state field and the block callback are public constructor
 * values that this code only stores.
 */
package com.raldarex.app.diag.adapters

import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.DataBindingUtil

import com.raldarex.app.diag.beans.TPMSReportBean
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import app.databinding.TpmsReportItemBinding
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.app.diag.TyreEnum
import viewholder.BaseViewHolder2

/**
 * block receives an Int, a View, the row's bean and a TyreEnum; this file stores it and never
 * calls it.
 */
@ContentLayout(resId = R.layout.item_tpms_report_layout)
class TPMSReportAdapter(
    val state: ObservableField<*>,
    val block: (Int, View, TPMSReportBean, TyreEnum) -> Unit
) : AbstractRecyclerAdapter() {

    inner class ReportViewHolder(itemView: View) : BaseViewHolder2(itemView) {

        /**
         * The binding is created once per holder; when it is null, bindData does nothing for that
         * row.
         */
        val binding: TpmsReportItemBinding? = DataBindingUtil.bind<TpmsReportItemBinding>(itemView)

        /**
         * The cast assumes every item in this adapter is a TPMSReportBean.
         */
        override fun bind(position: Int, data: Any?) {
            bindData(position, data as TPMSReportBean)
        }

        fun bindData(position: Int, data: TPMSReportBean) {
            // executePendingBindings runs after the three setters so the binding sees position, adapter and data
            // together.
            binding?.run {
                setPosition(position)
                setAdapter(this@TPMSReportAdapter)
                setReportBean(data)
                executePendingBindings()
            }
        }
    }

    /**
     * Returns the concrete ReportViewHolder type rather than BaseViewHolder2.
     */
    override fun createViewHolder(view: View, viewType: Int): ReportViewHolder = ReportViewHolder(view)
}
