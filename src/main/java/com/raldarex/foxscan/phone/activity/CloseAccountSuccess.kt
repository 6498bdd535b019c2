/*
 * Reports a successful account closure through a string resource, then starts MainActivity again
 * from the current MainActivity.
 */
package com.raldarex.foxscan.phone.activity

import android.content.Intent
import com.raldarex.businesslib.showToastRes
import com.raldarex.foxscan.phone.R

internal fun MainActivity.showCloseAccountSuccess() {
    R.string.close_an_account_status_success.showToastRes()
    startActivity(
        Intent(this, MainActivity::class.java)
    )
}
