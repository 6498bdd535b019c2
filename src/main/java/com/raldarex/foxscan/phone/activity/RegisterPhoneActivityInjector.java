/*
 * Declares one inject method that takes a RegisterPhoneActivity to fill in.
 */
package com.raldarex.foxscan.phone.activity;

public interface RegisterPhoneActivityInjector {
   void inject(RegisterPhoneActivity activity);
}
