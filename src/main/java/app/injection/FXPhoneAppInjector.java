/*
 * Declares the single inject call the application-level component performs on FXPhoneApp.
 */
package app.injection;

import com.raldarex.foxscan.phone.FXPhoneApp;

public interface FXPhoneAppInjector {
  void inject(FXPhoneApp app);
}
