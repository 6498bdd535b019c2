/*
 * Creates an activity component manager lazily and uses it to inject the activity once, when the
 * activity's context becomes available. Injection casts the generated component to
 * ShopManagerListener and calls onWorkShopCreated with this activity cast to
 * WorkShopManagerActivity. The manager is built under double-checked locking, so
 * generatedComponent and componentManager share one instance. The default ViewModel factory is
 * routed through Hilt's activity factory, and TPMS state callbacks are passed on to
 * VciStateNotifier.
 */
package com.raldarex.app.shop;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseV2Activity;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.shop.history.ShopManagerListener;
import app.device.vci.VciStateNotifier;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WorkShopManagerActivity extends BaseV2Activity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a thread reading it without taking the lock in resolveComponentManager sees
     * the fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_WorkShopManagerActivity() {
        super();
        // Registered in the constructor, so injection is tied to the context callback and
        // subclasses need not call injectActivity themselves.
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        // The flag makes any later call a no-op, so onWorkShopCreated runs at most once per
        // instance.
        if (!injected) {
            injected = true;
            ((ShopManagerListener) generatedComponent())
                    .onWorkShopCreated(UnsafeCasts.<WorkShopManagerActivity>unsafeCast(this));
        }
    }

    public GeneratedComponentManager<Object> componentManager() {
        return resolveComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return resolveComponentManager().generatedComponent();
    }

    public final ActivityComponentManager resolveComponentManager() {
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the fallback argument of Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE type, VCIState vciState) {
        VciStateNotifier.notifyTpmsState(this, type, vciState);
    }
}
