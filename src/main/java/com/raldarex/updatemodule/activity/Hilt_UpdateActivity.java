/*
 * Wires an UpdateActivity into its dependency component. The constructor registers a
 * context-available callback that runs injectActivity. injectActivity gets the
 * ActivityComponentManager, asks it for the component and, with that cast to
 * UpdateActivityInjector, injects the activity once. The manager is created on first use under a
 * lock, and that one instance backs generatedComponent, componentManager and the injection path.
 */
package com.raldarex.updatemodule.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.businesslib.activity.BasePhoneActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_UpdateActivity extends BasePhoneActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked read in getActivityComponentManager sees a fully built manager
   * created on another thread.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injecting so a repeated callback does nothing.
   */
  public boolean injected = false;

  public Hilt_UpdateActivity() {
    this.addContextListener();
  }

  private void addContextListener() {
    this.addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_UpdateActivity.this.injectActivity();
          }
        });
  }

  public final ActivityComponentManager getActivityComponentManager() {
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /** Creates a new component manager. This method can be overridden by subclasses to provide a different component manager. */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models are built through the activity's component, with
    // the superclass factory as fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  public void injectActivity() {
    // The component must implement UpdateActivityInjector and this instance must be an
    // UpdateActivity, or the casts fail.
    if (!injected) {
      injected = true;
      ((UpdateActivityInjector) generatedComponent())
          .inject((UpdateActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  public GeneratedComponentManager<?> componentManager() {
    return getActivityComponentManager();
  }
}
