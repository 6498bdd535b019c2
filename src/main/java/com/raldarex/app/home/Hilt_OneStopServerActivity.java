/*
 * Base activity that injects OneStopServerActivity through a lazily created
 * ActivityComponentManager. The constructor adds a context-available listener that calls inject(),
 * and the injected flag turns any later call into a no-op. getComponentManager builds the manager
 * at most once, using double-checked locking on componentLock. The volatile field publishes the
 * finished manager to other threads. The default ViewModel factory is wrapped by Hilt's activity
 * factory, and TPMS state changes are forwarded to VciStateNotifier.
 */
package com.raldarex.app.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BaseV2Activity;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import app.device.vci.VciStateNotifier;

public abstract class Hilt_OneStopServerActivity extends BaseV2Activity implements GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();

    public volatile ActivityComponentManager componentManager;

    public Hilt_OneStopServerActivity() {
        // Registered in the constructor, so injection is tied to the context becoming available
        // rather than to an overridable lifecycle method.
        addContextListener();
    }

    public final void addContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * This method is used by {@link #getComponentManager()} to create the component manager. You can override it to change
     * how the component manager is created.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // This second null check inside the lock means that two threads which both saw
                // null outside it still create only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public boolean injected = false;

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing. The cast requires
            // that the concrete activity is a OneStopServerActivity.
            injected = true;
            ((OneStopActivityComponent) generatedComponent()).injectActivity((OneStopServerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass default, so ViewModels Hilt knows are injected and
        // the rest fall back to the default factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    public void onTpmsState(COMMUNICATION_TYPE action, VCIState state) {
        // Forwards the communication type and VCI state unchanged, together with this activity.
        VciStateNotifier.notifyTpmsState(this, action, state);
    }

}
