/*
 * Supplies ViewModel creation extras when called, using the caller-given producer if present and
 * otherwise the activity's default extras.
 */
package com.raldarex.foxscan.phone.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val viewModels: ComponentActivity,
) : () -> CreationExtras {
    /**
     * A null producer, or one absent, selects the defaults.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: viewModels.defaultViewModelCreationExtras
}
