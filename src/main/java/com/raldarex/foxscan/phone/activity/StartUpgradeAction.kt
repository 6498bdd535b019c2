/*
 * Parameterless callback object that forwards to the view model's startUpgrade method.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.mine.vm.AboutVM

internal class StartUpgradeAction(
    private val vm: AboutVM
) : () -> Unit {
    override fun invoke() {
        vm.startUpgrade()
    }
}
