/*
 * Supplies an empty Screen body in the base activity's column scope, adding no content of its own.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.raldarex.businesslib.activity.BaseComposeActivity

class UserManualActivity : BaseComposeActivity() {
    @Composable
    override fun ColumnScope.Screen() {

    }
}
