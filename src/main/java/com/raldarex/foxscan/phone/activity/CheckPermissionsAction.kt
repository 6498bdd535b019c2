/*
 * Function0 callback that runs the activity's permission check and request.
 */
package com.raldarex.foxscan.phone.activity

internal class CheckPermissionsAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.checkAndRequestPermissions()
    }
}
