/*
 * Builds a Retrofit client with a Gson converter against the statistics base URL and turns
 * ApiServiceBillionaries into a callable proxy.
 */
package com.privonia.service.billionaries;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientBillionaries {

    /**
     * Retrofit requires a base URL that ends in a slash, and relative paths such as
     * billionariesAll are appended after it.
     */
    private static final String ROOT_URL = "http://service.gameapp.example/Statistics.svc/";

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a new Retrofit and proxy, because nothing is cached here.
     */
    public static ApiServiceBillionaries getApiService() {
        return getRetrofitInstance().create(ApiServiceBillionaries.class);
    }
}
