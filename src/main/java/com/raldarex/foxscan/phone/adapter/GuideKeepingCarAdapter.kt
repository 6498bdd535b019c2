/*
 * Binds one maintenance guide card: the bean supplies its title, description and image, and every
 * card gets the same underlined detail link. Tapping that link opens the oil reset guide screen
 * through ARouter, whatever card it sits on.
 */
package com.raldarex.foxscan.phone.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import guide.GuideKeepingCarBean
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R

class GuideKeepingCarAdapter(
    datas: List<GuideKeepingCarBean>,
    layoutResId: Int = R.layout.item_fault_detection_guide_keeping_car_layout_phone
) : BaseQuickAdapter<GuideKeepingCarBean, BaseViewHolder>(layoutResId, datas as MutableList<GuideKeepingCarBean>) {

    companion object {
        private fun openOilResetGuide(view: View) {
            ARouter.getInstance().build("/phoneapp/GuideOilResetActivity").navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: GuideKeepingCarBean) {
        bindGuide(holder, item)
    }

    private fun bindGuide(holder: BaseViewHolder, item: GuideKeepingCarBean) {
        val text =
            SpannableString(FXPhoneApp.getApplication().getString(R.string.play_store_detail))
        val underlineSpan = UnderlineSpan()
        // The underline spans the whole string, from index 0 to its length.
        text.setSpan(underlineSpan, 0, text.length, 0)

        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_desc, item.desc)
            .setText(R.id.tv_detail, text)
            .setImageResource(R.id.iv_pic, item.picRes)

        holder.getView<View>(R.id.tv_detail).apply {
            setOnClickListener {
                // The route is fixed, so every card's link leads to the same screen.
                openOilResetGuide(this)
            }
        }
    }
}
