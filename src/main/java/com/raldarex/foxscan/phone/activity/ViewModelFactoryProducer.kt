/*
 * Supplies the activity's default ViewModel factory as a function object, reading the property on
 * each call rather than capturing it once.
 */
package com.raldarex.foxscan.phone.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
    private val viewModels: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = viewModels.defaultViewModelProviderFactory
}
