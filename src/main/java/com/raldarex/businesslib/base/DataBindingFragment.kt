/*
 * Base fragment that inflates a VB data binding in onCreateView, passes it to init once
 * onViewCreated runs, and unbinds it in onDestroy. It holds one loading dialog reference, which
 * showLoading updates or replaces and dismissLoading closes, plus an AutoDispose scope that ends
 * streams at ON_DESTROY.
 */
package com.raldarex.businesslib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.raldarex.businesslib.ext.getViewBinding
import app.dialog.LoadingDialog
import skin.fragment.SkinBaseFragment

abstract class DataBindingFragment<VB : ViewDataBinding> : SkinBaseFragment(),
    BindingInitializer {
    /**
     * Typed as ViewDataBinding rather than VB, so callers must cast to reach fields specific to
     * the layout.
     */
    lateinit var mBinding: ViewDataBinding
        private set
    val rxScope: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
    private var mLoadingDialog: LoadingDialog? = null

    private fun initBinding() {
        init(mBinding)
    }

    fun dismissLoading() {
        mLoadingDialog?.dismissAllowingStateLoss()
    }

    open fun showLoading(builder: LoadingDialog.Builder) {
        // An existing dialog that is still added is updated in place; otherwise it is dismissed
        // and a freshly built one is stored and shown.
        mLoadingDialog?.run {
            if (isAdded) {
                applyBuilder(builder)
            } else {
                dismissAllowingStateLoss()
                mLoadingDialog = builder.build()
                mLoadingDialog?.showSafely(childFragmentManager)
            }
        } ?: builder.build().let {
            mLoadingDialog = it
            mLoadingDialog?.showSafely(childFragmentManager)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = getViewBinding<VB>(inflater, container)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against onDestroy running when onCreateView never assigned the binding.
        if (this::mBinding.isInitialized) {
            mBinding.unbind()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBinding()
    }
}
