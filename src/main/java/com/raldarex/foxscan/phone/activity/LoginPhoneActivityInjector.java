/*
 * Declares one inject method that takes a LoginPhoneActivity to fill in.
 */
package com.raldarex.foxscan.phone.activity;

public interface LoginPhoneActivityInjector {
   void inject(LoginPhoneActivity activity);
}
