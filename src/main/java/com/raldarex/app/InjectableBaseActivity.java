/*
 * Base activity that injects its dependencies from a generated Hilt component. The constructor
 * registers a listener that calls injectComponent once the context becomes available; that method
 * asks the component for onSerialNumberBound with this activity. The component manager is created
 * lazily under componentLock, and the default ViewModel factory is wrapped so that view models are
 * also served from the activity's component.
 */
package com.raldarex.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class InjectableBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManager;
    /**
     * Guards injectComponent so injection happens once, even if the context-available callback
     * fires again.
     */
    public boolean injected = false;

    public InjectableBaseActivity() {
        registerContextListener();
    }

    /**
     * Runs from the constructor, before any context exists, so that injection happens as soon as
     * one is attached.
     */
    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableBaseActivity.this.injectComponent();
            }
        });
    }

    /**
     * Called only from getOrCreateComponentManager, once per activity, while componentLock is
     * held.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectComponent() {
        if (!this.injected) {
            // The component must implement BindSerialNumberListener and this activity must be a
            // BindSerialNumberActivity, or these casts throw ClassCastException; the flag is set
            // before the call.
            this.injected = true;
            ((BindSerialNumberListener) generatedComponent()).onSerialNumberBound((BindSerialNumberActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getOrCreateComponentManager();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getOrCreateComponentManager() {
        // Double-checked locking on the volatile field: the lock is taken only while the manager
        // is still null, and the second check stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
