/*
 * Parameterless callback object that forwards to the view model's resetDownloadState.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.mine.vm.AboutVM

internal class ResetDownloadAction(
    private val vm: AboutVM
) : () -> Unit {
    override fun invoke() {
        vm.resetDownloadState()
    }
}
