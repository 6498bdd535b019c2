/*
 * A test screen that switches between the official theme and an external theme using
 * ExtSkinManager and ResourceHelper, and highlights the row for the active one. The officialTheme
 * field mirrors the current state. It is set in onViewCreated from ExtSkinManager, re-applied to
 * the rows in onResume, and updated after each successful switch. Each switch stores the choice
 * under "SWITCH_EXT_THEME" in KvStore. Switching to the external theme needs its file to exist and
 * finishes through a PageLifecycle callback.
 */
package com.raldarex.app.test

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.RelativeLayout
import android.widget.Toast
import app.callback3.PageLifecycle
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.AppUtil
import com.raldarex.foxscan.phone.R
import app.view.inflater.ResourceHelper
import skin.ExtSkinManager
import app.storage.KvStore

/**
 *  @Description：切换主题
 */
@ContentLayout(resId = R.layout.fragment_test_change_skin_layout)
class TestChangeSkinFragment : BaseFragment(), OnClickListener {

    /**
     * True means the official theme is active. Both switch methods return early when already in
     * the target state, so repeated taps change nothing.
     */
    private var officialTheme: Boolean = true
    private lateinit var mLayoutOfficial: RelativeLayout
    private lateinit var mLayoutCJ8K: RelativeLayout


    /**
     * 设置选中状态
     */
    private fun setThemeSelection(officialSelected: Boolean) {
        // Exactly one of the two rows is ever marked selected.
        mLayoutOfficial.isSelected = officialSelected
        mLayoutCJ8K.isSelected = !officialSelected
    }

    override fun onClick(v: View?) {
        v ?: return
        // Any click that is not on the official row, which here means layout_red_theme, goes to
        // the external theme.
        if (v.id == R.id.layout_official) {
            switchToOfficialTheme()
        } else {
            switchToExtTheme()
        }

    }


    override fun onResume() {
        super.onResume()
        showError("切换主题")
        setThemeSelection(officialTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLayoutOfficial = view.findViewById<RelativeLayout>(R.id.layout_official)
        mLayoutCJ8K = view.findViewById<RelativeLayout>(R.id.layout_red_theme)
        mLayoutOfficial.setOnClickListener(this)
        mLayoutCJ8K.setOnClickListener(this)
        // This is set before onResume calls setThemeSelection, so the first highlight matches the
        // skin that is actually active.
        officialTheme = !ExtSkinManager.isExtThemeActive()
    }

    /**
     * 切换到官方主题
     */
    private fun switchToOfficialTheme() {
        if (officialTheme) return
        ExtSkinManager.switchToOfficial()
        Toast.makeText(activity, "切换成功", Toast.LENGTH_LONG).show()
        officialTheme = true
        KvStore.getKv().putBoolean("SWITCH_EXT_THEME", false)
        setThemeSelection(officialTheme)
    }

    /**
     * 切换到扩展主题
     */
    private fun switchToExtTheme() {
        if (!officialTheme) return
        val extThemeFileName = ResourceHelper.getExtThemeFileName(activity);
        // This flag is passed to isExtThemeFileExists to decide which theme file is checked.
        val isBlueTooth = AppUtil.isNewVersion(context)
        if (!ResourceHelper.isExtThemeFileExists(activity, isBlueTooth)
        ) {
            Toast.makeText(
                activity, "请检查 $extThemeFileName 文件是否存在", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The flag is written as true before the theme is applied, and written again in the
        // success callback.
        KvStore.getKv().putBoolean("SWITCH_EXT_THEME", true)
        ResourceHelper.applyExtTheme(context, object : PageLifecycle {

            override fun onStart() {

            }

            // On success the skin is reset, officialTheme becomes false, and the rows are updated.
            override fun onResume() {
                Toast.makeText(activity, "切换成功", Toast.LENGTH_SHORT).show()
                KvStore.getKv().putBoolean("SWITCH_EXT_THEME", true)
                ResourceHelper.resetSkin()
                officialTheme = false
                setThemeSelection(officialTheme)
            }

            // On failure only a toast is shown. officialTheme stays true, so a later tap tries
            // again.
            override fun onPause() {
                Toast.makeText(activity, "切换失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

}
