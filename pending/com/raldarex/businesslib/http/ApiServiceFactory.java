package com.raldarex.businesslib.http;

import app.api.AccountApi;

import dagger.internal.Preconditions;

import inject.ProvisionFactory;

import retrofit2.Retrofit;

public abstract class ApiServiceFactory implements ProvisionFactory {

  /**
   * Passes the result of provideAccountApi through Preconditions.d before returning it.
   */
  public static AccountApi provideApiService(IgnoredSoftRegistry module, Retrofit retrofit) {
    return (AccountApi) Preconditions.d(module.provideAccountApi(retrofit));
  }
}
