/*
 * Connects MainActivity to Hilt's component graph. The constructor registers a context listener,
 * and once a context is available the listener calls inject, which hands the activity to the
 * generated component through MainActivityListener. The component manager is created lazily on
 * first use and shared by generatedComponent and componentManager.
 */
package com.raldarex.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt 自动生成
 */
public abstract class Hilt_MainActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Being volatile, together with componentLock, lets getOrCreateComponentManager use
     * double-checked locking so that only one manager is ever stored.
     */
    public volatile ActivityComponentManager componentManagerCache;
    public final Object componentLock = new Object();
    /**
     * Makes inject a no-op after its first run, even if the context listener fires more than once.
     */
    public boolean injected;

    public Hilt_MainActivity() {
        super();
        this.injected = false;
        // Registered in the constructor so that injection happens as soon as the activity's
        // context becomes available.
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((MainActivityListener) generatedComponent()).onMainActivityReady((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getOrCreateComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels can be supplied through the activity's Hilt
        // component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getOrCreateComponentManager() {
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }
}
