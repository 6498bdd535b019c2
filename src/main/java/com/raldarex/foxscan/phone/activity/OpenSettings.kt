/*
 * Parameterless click action that opens the /mine/SettingActivity route through ARouter.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.launcher.ARouter

internal object OpenSettings : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/mine/SettingActivity").navigation()
    }
}
