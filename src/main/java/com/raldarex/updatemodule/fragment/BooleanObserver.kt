/*
 * LiveData observer that casts each value to Boolean; any other type throws.
 */
package com.raldarex.updatemodule.fragment

import androidx.lifecycle.Observer

class BooleanObserver : Observer<Any> {

    override fun onChanged(new: Any) {
        val newBoolean = new as Boolean
    }
}
