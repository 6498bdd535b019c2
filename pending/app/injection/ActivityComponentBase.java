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

import components.ActivityComponent;
import generated.GeneratedComponent;
import app.shop.history.ShopManagerListener;
import viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Gathers every activity injector interface so one activity component can serve all of them, plus
 * the factory and view entry points.
 */
public abstract class ActivityComponentBase implements MainActivityListener, BindSerialNumberListener,
    OneStopActivityComponent, ShopManagerListener, FactoryModelCallback, AutoBindVCIActivityInjector,
    DownloadActivityInjector, MainActivityInjector, LoginPhoneActivityInjector, RegisterPhoneActivityInjector,
    ActivateBindingDeviceActivityInjector, AboutActivityComponent, UpdateActivityInjector, ActivityComponent,
    ViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.f_2.a_2, ViewComponentManager.a_2,
    GeneratedComponent {
}
