/*
 * Base activity that lazily inflates a VB data binding, sets its root as the content view in
 * onCreate, hands it to init, and unbinds it in onDestroy.
 */
package com.raldarex.businesslib.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.raldarex.businesslib.activity.BaseActivity
import com.raldarex.businesslib.ext.getViewBinding
import kotlin.LazyThreadSafetyMode

abstract class DataBindingActivity<VB : ViewDataBinding> : BaseActivity(), BindingInitializer {

    /**
     * NONE skips synchronization, so mBinding must not be first read from two threads at once.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewBinding<VB>(layoutInflater)
    }

    override fun setupContentView() {
        // The content view is set from the binding in onCreate.
    }

    val mBinding: VB
        get() = bindingLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        init(mBinding)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding.unbind()
    }
}
