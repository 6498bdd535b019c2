/*
 * Closes the history dialog on the main view model, passing false explicitly.
 */
package com.raldarex.foxscan.phone.activity

internal class VehicleInfoConfirmClose(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.mainViewModel.closeHistoryDialog(false)
    }
}
