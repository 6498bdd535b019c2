/*
 * Fragment base that lazily creates a FragmentComponentManager, wraps the fragment's context and
 * layout inflater in component-aware wrappers, and runs injection once when the fragment attaches.
 * Both onAttach overloads call initContext before inject, so the context wrapper exists before the
 * component is used. getComponentManager guards creation with double-checked locking on
 * componentLock, and getContext returns the wrapper instead of the raw host context.
 */
package com.raldarex.app.test;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableBaseFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Monitor for the double-checked creation in getComponentManager; it is final so every thread
     * locks the same object.
     */
    public final Object componentLock = new Object();
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasParentContext;
    /**
     * Volatile so a thread that reads it as non-null without taking the lock also sees a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Builds the wrapper only on the first call; later calls keep that wrapper, and
     * onAttach(Activity) checks each new activity against it.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and hasParentContext false, it returns null as an unattached
        // fragment would, rather than building a wrapper.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        // Cloning with the component wrapper means views inflated through this inflater get the
        // wrapped context rather than the host's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before the component call, so when both attach overloads run, injection
        // happens only once.
        if (!injected) {
            injected = true;
            ((TestSearchVehicleCallback) generatedComponent()).onVehicleSelected((TestSearchVehicleFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A wrapper left from an earlier attach must belong to the activity now attaching;
        // attaching to a different activity fails this check.
        Preconditions.checkArgument(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
