/*
 * Builds the registration API proxy with Gson decoding the replies; unlike the farm and field
 * clients, its base URL uses https.
 */
package com.privonia.service.login;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientRegistration {

    private static final String ROOT_URL = "https://service.app.example/RegistrationService.svc/";

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Nothing is cached, so each call builds a new Retrofit instance and a new proxy.
     */
    public static ApiServiceRegistration getApiService() {
        return getRetrofitInstance().create(ApiServiceRegistration.class);
    }
}
