/*
 * Closes the history dialog using closeHistoryDialog's default argument.
 */
package com.raldarex.foxscan.phone.activity

internal class VehicleInfoDefaultClose(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.mainViewModel.closeHistoryDialog()
    }
}
