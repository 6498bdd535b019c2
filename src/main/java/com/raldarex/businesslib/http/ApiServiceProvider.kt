/*
 * Supplies the shared Retrofit instance from HttpClientManager and builds the AccountApi service
 * from any given Retrofit.
 */
package com.raldarex.businesslib.http

import app.api.AccountApi
import retrofit2.Retrofit

class ApiServiceProvider {

    fun createApiService(retrofit: Retrofit): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }

    fun getRetrofit2(): Retrofit {
        return HttpClientManager.getInstance().getRetrofit()
    }
}
