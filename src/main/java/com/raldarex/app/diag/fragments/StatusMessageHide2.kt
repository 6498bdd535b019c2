/*
 * Same as StatusMessageHide1: each invocation calls hide on the given view model.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.app.diag.models.MessageViewModel
import kotlin.jvm.functions.Function0

class StatusMessageHide2(private val vm: MessageViewModel) : Function0<Unit> {
    override fun invoke() {
        vm.hide()
    }
}
