package com.raldarex.businesslib.http;

import app.api.AccountApi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public abstract class ApiServiceFactory implements Factory {

  /**
   * Passes the result of provideAccountApi through Preconditions.checkNotNullFromProvides before returning it.
   */
  public static AccountApi provideApiService(IgnoredSoftRegistry module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideAccountApi(retrofit));
  }
}
