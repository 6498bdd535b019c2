package com.raldarex.app.test;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.fragment.BaseFragment;

import ph.b_2;
import ph.c_2;
import ph.d_2;

/**
 * Hilt-style base fragment: wraps its context and layout inflater so injection can reach the
 * component, and injects once when first attached.
 */
public abstract class InjectableBaseFragment extends BaseFragment implements b_2 {
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasParentContext;
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    private void initContext() {
        if (componentContext == null) {
            // The wrapped context is built once and reused; later calls keep the first wrapper
            // even if the parent context changes.
            componentContext = dagger.hilt.android.internal.managers.f_2.b(super.getContext(), this);
            hasParentContext = kh.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach there is no parent context, so null is returned rather than building a
        // wrapper around nothing.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nh.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through a clone bound to the component context lets views created here see the
        // same injection scope as the fragment.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.c(layoutInflater, this));
    }

    /**
     * Double-checked locking: the volatile field makes the fast path see a fully built manager,
     * and the lock ensures only one is created.
     */
    public final dagger.hilt.android.internal.managers.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.f_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.f_2(this);
    }

    public void inject() {
        // Both onAttach overloads call inject, so the flag keeps the injection from running twice.
        if (!injected) {
            injected = true;
            ((TestSearchVehicleCallback) generatedComponent()).onVehicleSelected((TestSearchVehicleFragment) d_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A later attach must reach the same activity the wrapper was built on, since the cached
        // wrapper is never rebuilt.
        c_2.c(contextWrapper == null || dagger.hilt.android.internal.managers.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
