/*
 * Shows an OBD connection screen by handing its layout resource to BasePhoneActivity; initView is
 * left empty, so this class adds no view logic.
 */
package com.raldarex.foxscan.phone.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R

@Route(path="/phoneapp/OBDConnectActivity")
class OBDConnectActivity : BasePhoneActivity() {
    override fun getLayoutResId(): Int {
       return R.layout.activity_obd_connect_layout
    }

    override fun initView(view: View) {
    }
}
