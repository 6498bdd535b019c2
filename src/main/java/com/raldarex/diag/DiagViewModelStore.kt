/*
 * Holds named ViewModelStore instances in one shared map, so owners built with the same key share
 * ViewModels. getViewModelStoreOwner returns an owner that looks up or creates the key's store on
 * every access. removeViewModelStore clears and drops one key, and clearAll clears every store and
 * empties the map.
 */
package com.raldarex.diag

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.LazyThreadSafetyMode

class DiagViewModelStore private constructor() {

    private val mViewModelStores by lazy { mutableMapOf<String,ViewModelStore>() }

    companion object{
        private val INSTANCE by lazy (LazyThreadSafetyMode.NONE){
            DiagViewModelStore()
        }

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun removeViewModelStore(key:String){
        mViewModelStores[key]?.clear()
        mViewModelStores.remove(key)
    }

    fun clearAll(){
        mViewModelStores.values.forEach {
            it.clear()
        }

        mViewModelStores.clear()
    }

    fun getViewModelStoreOwner(key: String): ViewModelStoreOwner {

        return object : ViewModelStoreOwner{
            /**
             * Because the lookup happens on each access, an owner whose key was removed gets a
             * new, empty store.
             */
            override val viewModelStore: ViewModelStore
                get() = mViewModelStores.getOrPut(key){
                    ViewModelStore()
                }
        }
    }
}
