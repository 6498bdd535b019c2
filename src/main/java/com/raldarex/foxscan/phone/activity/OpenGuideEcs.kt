/*
 * Parameterless click action that opens the /phoneapp/GuideECSActivity route through ARouter.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.launcher.ARouter

internal object OpenGuideEcs : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/phoneapp/GuideECSActivity").navigation()
    }
}
