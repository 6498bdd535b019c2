/*
 * Hosts the workshop information screen inside a titled activity that shows a back button instead
 * of a home button. It relies on the fragment already being attached by the time super.onCreate
 * returns, and closes itself if none is present. The first hosted fragment is told to finish the
 * activity after saving, and back presses are handed to it so it can decide whether to exit or
 * confirm. TPMS state changes are passed on to VciStateNotifier.
 */
package com.raldarex.app.shop

import android.os.Bundle
import android.view.View
import app.device.vci.VciStateNotifier
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.app.shop.fragments.WorkshopInfoFragment
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import dagger.hilt.android.AndroidEntryPoint

@Route(path = "/workshopManager/WorkShopManagerActivity")
@AndroidEntryPoint
class WorkShopManagerActivity : Hilt_WorkShopManagerActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_work_shop_manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.title_station_info)
        homeButton.visibility = View.GONE
        backButton.visibility = View.VISIBLE
        val fragments = supportFragmentManager.fragments
        // With no attached fragment there is nothing to show or delegate to, so the activity
        // closes at once.
        if (fragments.isEmpty()) {
            finish()
            return
        }
        // Only the first fragment is checked; if it is not a WorkshopInfoFragment the safe cast
        // yields null and the back button does nothing.
        val workshopInfoFragment = fragments[0] as? WorkshopInfoFragment
        workshopInfoFragment?.setFinishOnSave(true)
        // The back button is handled by the hosted fragment
        backButton.setOnClickListener {
            workshopInfoFragment?.exitOrConfirm()
        }
    }

    override fun onTpmsState(type: COMMUNICATION_TYPE, state: VCIState) {
        VciStateNotifier.notifyTpmsState(this, type, state)
    }

}
