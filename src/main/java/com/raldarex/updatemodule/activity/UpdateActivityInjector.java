/*
 * Declares the single call that injects an UpdateActivity's dependencies.
 */
package com.raldarex.updatemodule.activity;

public interface UpdateActivityInjector {
  void inject(UpdateActivity activity);
}
