/*
 * Application base that creates the application-level component on demand and injects the app
 * once. The supplier builds DaggerAppComponent with an ApplicationContextModule wrapping this
 * application. onCreate calls injectIfNeeded, which casts the component to FXPhoneAppInjector and
 * passes this application in.
 */
package app.injection;

import androidx.multidex.MultiDexApplication;

import com.raldarex.foxscan.phone.FXPhoneApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FXPhoneBaseApplication extends MultiDexApplication implements GeneratedComponentManager<Object> {
  /**
   * Set before inject runs, so a second call, or a retry after an inject that threw, never repeats
   * the injection.
   */
  public boolean injected = false;
  public final ApplicationComponentManager componentManagerHolder = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().setApplicationModule(new ApplicationContextModule(FXPhoneBaseApplication.this)).build();
    }
  });

  public void injectIfNeeded() {
    if (!injected) {
      this.injected = true;
      final FXPhoneAppInjector injector = (FXPhoneAppInjector) generatedComponent();
      // The explicit cast throws ClassCastException unless the running application object is an
      // FXPhoneApp.
      injector.inject((FXPhoneApp) UnsafeCasts.unsafeCast(this));
    }
  }

  public GeneratedComponentManager<Object> componentManager() {
    return getComponentManager();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManagerHolder;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the component exists before the rest of the
    // onCreate chain continues.
    injectIfNeeded();
    super.onCreate();
  }
}
