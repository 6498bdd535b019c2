/*
 * Declares the single call that injects a FirmwareInfoUpdateService's dependencies.
 */
package com.raldarex.updatemodule.service;

public interface FirmwareInfoUpdateServiceInjector{
  void inject(FirmwareInfoUpdateService service);
}
