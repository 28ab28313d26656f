/*
 * Builds the field API proxy against a fixed base URL, with Gson decoding the replies.
 */
package com.privonia.service.field;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientField {

    private static final String ROOT_URL = "http://service.app.example/FieldService.svc/";

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Nothing is cached, so each call builds a new Retrofit instance and a new proxy.
     */
    public static ApiServiceField getApiService() {
        return getRetrofitInstance().create(ApiServiceField.class);
    }
}
