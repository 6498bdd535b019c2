package com.raldarex.businesslib.http;

import app.api.AccountApi;

import retrofit2.Retrofit;

/**
 * The HTTP module that the provision factories ask: the shared Retrofit of {@link HttpClientManager} and
 * the account API built on it.
 */
public class IgnoredSoftRegistry {

    public Retrofit provideRetrofit() {
        return HttpClientManager.getInstance().getRetrofit();
    }

    public AccountApi provideAccountApi(Retrofit retrofit) {
        return retrofit.create(AccountApi.class);
    }
}
