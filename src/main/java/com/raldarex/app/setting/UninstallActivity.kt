package com.raldarex.app.setting

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R

/**
 * The route path says "SpecVehicle" while the class name does not; navigation uses the path
 * string, so it must stay as written.
 */
@Route(path = "/app/UninstallSpecVehicleActivity")
class UninstallActivity: BasePhoneActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_uninstall_layout

    override fun initView(view: View) {
        setTitle(R.string.title_setting_uninstall_models)
    }
}
