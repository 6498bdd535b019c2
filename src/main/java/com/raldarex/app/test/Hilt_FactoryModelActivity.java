/*
 * Hilt base for FactoryModelActivity: builds the activity's component manager lazily and once, and
 * injects the activity when its context becomes available. Registration happens in the
 * constructor, so injection is tied to the context-available event rather than to any later
 * lifecycle call. Injection runs at most once per instance and hands the activity to the
 * component, viewed as a FactoryModelCallback. The default ViewModel factory is also routed
 * through Hilt.
 */
package com.raldarex.app.test;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.app.common.BaseModuleActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FactoryModelActivity extends BaseModuleActivity implements GeneratedComponentManager<Object> {
  // Generated Component holder State
  public volatile ActivityComponentManager componentManagerField;
  public final Object componentManagerLock = new Object();
  // Generated Component State
  public boolean injected;

  public Hilt_FactoryModelActivity() {
    super();
    // Register context listener
    registerContextListener();
  }

  public final void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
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
      // Set before the callback runs, so even a re-entrant call to inject returns at once.
      injected = true;
      // The generated component is cast to FactoryModelCallback, then given this activity viewed
      // as FactoryModelActivity.
      FactoryModelCallback callback =
          (FactoryModelCallback) (generatedComponent());
      FactoryModelActivity hiltInternalUnsafe =
          UnsafeCasts.unsafeCast(this);
      callback.onModelSelected(
          hiltInternalUnsafe
      );

    }
  }

  public GeneratedComponentManager<Object> componentManager() {
    return getComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager(
    ).generatedComponent()
    ;
  }


  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory base = super.getDefaultViewModelProviderFactory();
    // Wraps the parent's factory with Hilt's activity factory, which keeps the base factory as the
    // fallback.
    return DefaultViewModelFactories.getActivityFactory(this, base);
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the first null check skips the lock once the manager exists, and the
    // second check under the lock stops two threads from each creating one.
    if (componentManagerField == null) {
      synchronized (componentManagerLock) {
        if (componentManagerField == null) {
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
  }
}
