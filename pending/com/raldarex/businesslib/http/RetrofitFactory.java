package com.raldarex.businesslib.http;

import dagger.internal.Preconditions;

import inject.ProvisionFactory;

import retrofit2.Retrofit;

public abstract class RetrofitFactory implements ProvisionFactory {

  /**
   * Passes the result of provideRetrofit through Preconditions.d before returning it.
   */
  public static Retrofit provideRetrofit(IgnoredSoftRegistry module) {
    return (Retrofit) Preconditions.d(module.provideRetrofit());
  }
}
