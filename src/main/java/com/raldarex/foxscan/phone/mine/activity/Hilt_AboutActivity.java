/*
 * Base for AboutActivity that injects its dependencies once the activity's context is available,
 * through a component manager created lazily on first use. The constructor registers the context
 * listener. That listener calls injectMembers, which fetches the component from
 * resolveComponentManager and hands it this activity. The injected flag stops a second injection,
 * and the manager is created under a lock so one instance is shared.
 */
package com.raldarex.foxscan.phone.mine.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AboutActivity extends BaseComposeActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so a thread that sees a non-null value outside the lock also sees the fully
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_AboutActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AboutActivity.this.injectMembers();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectMembers() {
        if (!this.injected) {
            // Set before injecting so a repeated context callback skips the cast and inject call.
            this.injected = true;
            ((AboutActivityComponent) generatedComponent()).injectAboutActivity((AboutActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return resolveComponentManager().generatedComponent();
    }

    public GeneratedComponentManager<Object> componentManager() {
        return resolveComponentManager();
    }

    public final ActivityComponentManager resolveComponentManager() {
        // Double-checked: the unlocked test skips locking once the manager exists, and the locked
        // recheck stops two threads from each creating one.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models come through DefaultViewModelFactories, with
        // the super factory passed in as the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
