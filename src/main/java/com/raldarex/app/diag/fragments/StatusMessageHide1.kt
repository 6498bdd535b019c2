/*
 * A zero-argument callback that forwards each call to the view model's hide method.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.app.diag.models.MessageViewModel
import kotlin.jvm.functions.Function0

class StatusMessageHide1(private val vm: MessageViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.hide()
    }
}
