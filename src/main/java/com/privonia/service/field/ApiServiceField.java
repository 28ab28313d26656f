/*
 * Declares the field endpoints for Retrofit: listing all of a user's fields and buying a new one,
 * with each int argument written as a URL path segment.
 */
package com.privonia.service.field;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiServiceField {

    @GET("getUserAllFieldList/{UserId}")
    Call<ModelFieldList> getUserAllFieldList(@Path("UserId") int UserId);

    @GET("newField/{UserId}/{City}/{Type}")
    Call<ModelBuyNewFieldResult> newField(@Path("UserId") int UserId,
                                          @Path("City") int City,
                                          @Path("Type") int Type);


}
