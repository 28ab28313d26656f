/*
 * Builds a Retrofit client with a Gson converter against the apartment and office service base URL
 * and returns ApiServiceBuilding proxies.
 */
package com.privonia.service.building;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientBuilding {

    /**
     * The trailing slash is required by Retrofit, and endpoint paths such as getOfficesForSaleList
     * are appended after it.
     */
    private static final String ROOT_URL = "http://service.gameapp.example/ApartmentOfficeService.svc/";

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * A new Retrofit instance is built on every call, so callers that hold the returned service
     * reuse one instance.
     */
    public static ApiServiceBuilding getApiService() {
        return getRetrofitInstance().create(ApiServiceBuilding.class);
    }
}
