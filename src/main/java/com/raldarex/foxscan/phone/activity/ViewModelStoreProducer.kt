/*
 * Supplies the activity's ViewModelStore as a function object, so ViewModels requested through it
 * share that activity's store.
 */
package com.raldarex.foxscan.phone.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val viewModels: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = viewModels.viewModelStore
}
