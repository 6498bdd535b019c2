/*
 * Data-binding fragment base that injects OneStopServerFragment through a lazily built
 * FragmentComponentManager. On attach, ensureContext wraps the host context in a component context
 * wrapper once, and inject() runs a single time, guarded by the injected flag. getContext returns
 * that wrapper instead of the raw host context. The layout inflater is also cloned into a wrapper,
 * so views inflated here see the fragment's component. ViewModels come from Hilt's fragment
 * factory layered over the default one.
 */
package com.raldarex.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.base.DataBindingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableDataBindingFragment<VB extends ViewDataBinding> extends DataBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The check is repeated under the lock, so concurrent first calls still create a
                // single manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * This method is used by {@link #getComponentManager()} to create the component manager. You can override it to change
     * how the component manager is created.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public ContextWrapper baseContext;

    public boolean contextReady;

    @Override
    public Context getContext() {
        // Worked case: after detach, super.getContext() is null. With contextReady false this
        // returns null; with contextReady true, the wrapper built on attach is still returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContext() {
        if (baseContext == null) {
            // Built once only; later attaches reuse it, which is why onAttach(Activity) checks
            // that the activity is unchanged.
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // True only when Hilt's getContext fix is disabled for this context, and it decides
            // the detached case in getContext.
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public boolean injected = false;

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so the second onAttach overload finds it set and
            // skips injection. The cast requires a OneStopServerFragment subclass.
            injected = true;
            ((OneStopFragmentComponent) generatedComponent()).injectFragment((OneStopServerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        // The wrapper must exist before injection, so ensureContext always runs first.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned, not changed, with a wrapped context, so inflated views receive
        // the component-aware context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper baseContext = this.baseContext;
        // A null baseContext means this is the first attach, and the check passes. Otherwise the
        // activity behind the existing wrapper must be this same activity, or an exception is
        // thrown.
        Preconditions.checkState(baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }
}
