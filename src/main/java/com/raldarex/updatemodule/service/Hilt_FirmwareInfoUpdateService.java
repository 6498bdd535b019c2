/*
 * Gives a service a lazily created ServiceComponentManager and injects it as a
 * FirmwareInfoUpdateService from onCreate, before the platform onCreate runs.
 */
package com.raldarex.updatemodule.service;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class Hilt_FirmwareInfoUpdateService extends Service implements GeneratedComponentManager<Object> {
  /**
   * Volatile for the double-checked creation in getComponentManager, which builds one manager
   * under the lock.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /** Returns the component manager. */
  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager. This method can be overridden by subclasses to provide a different component manager. */
  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /** Injects the service. */
  public void injectService() {
    // The flag keeps repeated calls from injecting twice; the component must implement
    // FirmwareInfoUpdateServiceInjector.
    if (!injected) {
      injected = true;
      ((FirmwareInfoUpdateServiceInjector) generatedComponent())
          .inject((FirmwareInfoUpdateService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injecting first means dependencies are set once a subclass's call to super.onCreate returns.
    injectService();
    super.onCreate();
  }
}
