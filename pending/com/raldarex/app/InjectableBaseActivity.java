package com.raldarex.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseActivity;

import component.ComponentHolder;
import component.ComponentResolver;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import viewmodel.ViewModelFactories;

/**
 * Base activity that builds its dependency component lazily and injects once, when a context first
 * becomes available.
 */
public abstract class InjectableBaseActivity extends BaseActivity implements ComponentHolder {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public InjectableBaseActivity() {
        // Registered in the constructor so injection runs before onCreate once the context
        // attaches.
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableBaseActivity.this.injectComponent();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag makes injection happen once, even if the context-available callback fires again.
     */
    public void injectComponent() {
        if (!this.injected) {
            this.injected = true;
            ((BindSerialNumberListener) generatedComponent()).onSerialNumberBound((BindSerialNumberActivity) ComponentResolver.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    public ComponentHolder componentManager() {
        return getOrCreateComponentManager();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked lock on componentLock; the volatile field makes the published manager visible
     * to every thread.
     */
    public final ActivityComponentManager getOrCreateComponentManager() {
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
