/*
 * Declares the account endpoints for Retrofit: Google login, account creation, and login by mail
 * or by id. Every argument is a percent-encoded URL path segment, and each reply decodes into its
 * own wrapper holding the result.
 */
package com.privonia.service.login;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiServiceRegistration {

    @GET("userLoginGoogle/{mail}/{password}/{username}")
    Call<ModelPlayerResult> getGoogleLoginResult(@Path("mail") String mail,
                                                 @Path("password") String password,
                                                 @Path("username") String username);

    /**
     * Country is sent as a String here, while ModelPlayer stores Country as an int.
     */
    @GET("newUser/{userName}/{mail}/{password}/{country}")
    Call<ModelCreateUserResult> getCreateUserResult(@Path("userName") String userName,
                                                    @Path("mail") String mail,
                                                    @Path("password") String password,
                                                    @Path("country") String country);

    /**
     * The two getLoginResult overloads are told apart by argument types: this one fills two path
     * segments, the int one fills one, and each decodes into a wrapper with a different JSON key.
     */
    @GET("userLogin/{mail}/{password}")
    Call<ModelUserLoginMailResult> getLoginResult(@Path("mail") String mail,
                                                  @Path("password") String password);

    @GET("userLogin/{Id}")
    Call<ModelUserLoginIdResult> getLoginResult(@Path("Id") int  Id);

}
