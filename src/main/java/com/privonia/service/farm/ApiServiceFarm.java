/*
 * Declares the farm endpoints as a Retrofit interface; RetrofitClientFarm turns it into a proxy,
 * and each method returns an unstarted Call whose JSON body Gson maps into the matching model.
 */
package com.privonia.service.farm;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiServiceFarm {

    @GET("getUserFarmList/{UserId}")
    Call<ModelFarmList> getFarms(@Path("UserId") int userid);

    /**
     * The farm name travels as a URL path segment, which Retrofit percent-encodes.
     */
    @GET("updateFarm/{Id}/{FarmName}/{Product}")
    Call<ModelUpdateFarmResult> updateFarm(@Path("Id") int id,
                                           @Path("FarmName") String farmName,
                                           @Path("Product") int product);

    @GET("newFarm/{UserId}/{City}/{Type}")
    Call<ModelBuyNewFarmResult> buyNewFarm(@Path("UserId") int userId,
                                           @Path("City") int city,
                                           @Path("Type") int type);
}
