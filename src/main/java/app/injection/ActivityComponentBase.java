/*
 * Declares the contract of the activity-level component. It joins the app's per-activity injector
 * and callback interfaces with the Hilt activity component and its entry points for view-model
 * factories, fragment builders and view builders. DaggerAppComponent.ActivityComponentImpl extends
 * it and, being concrete, implements every abstract method these interfaces declare.
 */
package app.injection;

import com.raldarex.app.BindSerialNumberListener;
import com.raldarex.app.MainActivityListener;
import com.raldarex.app.home.OneStopActivityComponent;
import com.raldarex.app.test.FactoryModelCallback;
import com.raldarex.foxscan.phone.activity.AutoBindVCIActivityInjector;
import com.raldarex.foxscan.phone.activity.DownloadActivityInjector;
import com.raldarex.foxscan.phone.activity.LoginPhoneActivityInjector;
import com.raldarex.foxscan.phone.activity.MainActivityInjector;
import com.raldarex.foxscan.phone.activity.RegisterPhoneActivityInjector;
import com.raldarex.foxscan.phone.binddevice.activity.ActivateBindingDeviceActivityInjector;
import com.raldarex.foxscan.phone.mine.activity.AboutActivityComponent;
import com.raldarex.updatemodule.activity.UpdateActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedComponent;
import app.shop.history.ShopManagerListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Has no body of its own. Hilt reaches the activity component through the entry-point interfaces
 * listed here, so removing one breaks the lookup that relies on it.
 */
public abstract class ActivityComponentBase implements MainActivityListener, BindSerialNumberListener,
    OneStopActivityComponent, ShopManagerListener, FactoryModelCallback, AutoBindVCIActivityInjector,
    DownloadActivityInjector, MainActivityInjector, LoginPhoneActivityInjector, RegisterPhoneActivityInjector,
    ActivateBindingDeviceActivityInjector, AboutActivityComponent, UpdateActivityInjector, ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint,
    GeneratedComponent {
}
