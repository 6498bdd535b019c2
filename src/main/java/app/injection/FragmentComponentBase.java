/*
 * Abstract type for the fragment-level component. It joins the app's fragment injector and
 * callback interfaces with Hilt's fragment component, its view-model factory entry point and the
 * builder entry point for views inside a fragment. DaggerAppComponent.FragmentComponentImpl
 * extends it and implements those methods.
 */
package app.injection;

import com.raldarex.app.home.OneStopFragmentComponent;
import com.raldarex.app.test.TestSearchVehicleCallback;
import com.raldarex.foxscan.phone.binddevice.fragment.ManualInputBindDeviceFragmentInjector;
import com.raldarex.foxscan.phone.binddevice.fragment.ScanQRBindDeviceFragmentInjector;
import com.raldarex.updatemodule.fragment.UpdateFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class FragmentComponentBase  implements OneStopFragmentComponent, TestSearchVehicleCallback,
     ManualInputBindDeviceFragmentInjector, ScanQRBindDeviceFragmentInjector, UpdateFragmentInjector,
  FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent  {
}
