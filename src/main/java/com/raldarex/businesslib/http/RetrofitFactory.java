package com.raldarex.businesslib.http;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import retrofit2.Retrofit;

public abstract class RetrofitFactory implements Factory {

  /**
   * Passes the result of provideRetrofit through Preconditions.checkNotNullFromProvides before returning it.
   */
  public static Retrofit provideRetrofit(IgnoredSoftRegistry module) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit());
  }
}
