/*
 * Shows home-screen functions as rows with an icon, a label and a right-hand add or delete badge.
 * The icon and label come from looking up the function id in OBDFunEnum; an unknown id falls back
 * to a default icon and string. addMode picks the badge image, while selectMode together with each
 * item's isSelect decides whether the badge shows.
 */
package com.raldarex.foxscan.phone.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.OBDFunEnum

class HomeFunctionEditAdapter(
    list: MutableList<OBDFunAppDiagData.Function>,
    var selectMode: Boolean,
    private val addMode: Boolean
) : BaseQuickAdapter<OBDFunAppDiagData.Function, BaseViewHolder>(
    R.layout.item_home_function_edit_layout, list
) {
    override fun convert(holder: BaseViewHolder, item: OBDFunAppDiagData.Function) {
        bindFunction(holder, item)
    }

    private fun bindFunction(holder: BaseViewHolder, item: OBDFunAppDiagData.Function) {
        // Outside select mode the badge is always hidden; in select mode it is hidden on selected
        // items and shown on unselected ones.
        holder.setImageResource(R.id.iv_left, getFunctionIcon(item.functionId))
            .setGone(R.id.iv_right, if (!selectMode) true else item.isSelect)
            .setImageResource(
                R.id.iv_right,
                if (addMode) R.drawable.ic_function_add_phone else R.drawable.ic_function_del_phone
            )
            .setText(R.id.tv_content, getFunctionText(item.functionId))
    }

    /**
     * Linear search over every OBDFunEnum value; the first entry with a matching id wins.
     */
    fun getFunctionIcon(functionId: Int): Int {
        return OBDFunEnum.values().find {
            it.functionId == functionId
        }?.resImg ?: R.drawable.icon_datastream_phone
    }

    /**
     * The same lookup as the icon, with R.string.unknown_error_code as the fallback label.
     */
    fun getFunctionText(functionId: Int): Int {
        return OBDFunEnum.values().find {
            it.functionId == functionId
        }?.resText ?: R.string.unknown_error_code
    }
}
