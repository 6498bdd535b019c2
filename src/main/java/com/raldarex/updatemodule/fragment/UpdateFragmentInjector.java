/*
 * Declares the single call that injects an UpdateFragment's dependencies.
 */
package com.raldarex.updatemodule.fragment;

public interface UpdateFragmentInjector  {
  void inject(UpdateFragment fragment);
}
