/*
 * Assigns the AccountApi dependency to a FirmwareInfoUpdateService's api field.
 */
package com.raldarex.updatemodule.service;

import app.api.AccountApi;

public abstract class FirmwareInfoUpdateServiceFields {

  public static void setDependency(FirmwareInfoUpdateService instance, AccountApi api) {
    instance.api = api;
  }
}
