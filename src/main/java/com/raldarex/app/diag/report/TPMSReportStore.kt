/*
 * Holds one shared ViewModelStore that is created on first access. ViewModels scoped to this owner
 * stay alive across screens until clearStore clears them. The companion instance uses lazy
 * initialization without synchronization.
 */
package com.raldarex.app.diag.report

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.LazyThreadSafetyMode

class TPMSReportStore : ViewModelStoreOwner {
    private val viewModelStoreLazy = lazy {
        ViewModelStore()
    }

    fun clearStore() {
        getStore().clear()
    }

    fun getStore(): ViewModelStore {
        return viewModelStoreLazy.value
    }

    override val viewModelStore: ViewModelStore
        get() = getStore()

    companion object {
        val instance: TPMSReportStore by lazy(LazyThreadSafetyMode.NONE) {
            TPMSReportStore()
        }
    }
}
