package com.raldarex.app.setting

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R

/**
 * The settings' uninstall screen, under a route path of its own: "/app/UninstallSpecVehicleActivity"
 * is UninstallSpecVehicleActivity's.
 */
@Route(path = "/app/UninstallActivity")
class UninstallActivity: BasePhoneActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_uninstall_layout

    override fun initView(view: View) {
        setTitle(R.string.title_setting_uninstall_models)
    }
}
