/*
 * Builds the farm API proxy against a fixed base URL, with Gson decoding the replies.
 */
package com.privonia.service.farm;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientFarm {

    private static final String ROOT_URL = "http://service.app.example/FarmService.svc/";

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Nothing is cached, so each call builds a new Retrofit instance and a new proxy.
     */
    public static ApiServiceFarm getApiService() {
        return getRetrofitInstance().create(ApiServiceFarm.class);
    }
}
