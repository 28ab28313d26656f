/*
 * Retrofit interface with two GET calls: the full user list, and one user's farms, with the id
 * placed in the path.
 */
package com.privonia.model;

import com.privonia.service.farm.ModelFarmList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {

    @GET("getAllUserList")
    Call<ModelUserList> getAllUser();

    @GET("getUserFarmList/{UserId}")
    Call<ModelFarmList> getFarmList(@Path("UserId") int userid);

}
