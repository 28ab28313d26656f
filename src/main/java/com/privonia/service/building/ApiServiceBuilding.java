/*
 * Retrofit interface for the apartment and office service: it lists a user's buildings, lists
 * buildings on sale, buys new buildings or buys from another user, and sells, reprices or
 * withdraws listings. Every endpoint is a GET whose arguments travel only as path segments,
 * converted with toString. Each method returns a Call that Gson decodes into a single model.
 * Apartment and office methods come in pairs that differ only in path and result type. Several
 * apartment routes also name their building id segment OfficeId.
 */
package com.privonia.service.building;

import com.privonia.service.building.sales.ModelApartmentSalesList;
import com.privonia.service.building.sales.ModelBuyFromUserApartmentResult;
import com.privonia.service.building.sales.ModelBuyFromUserOfficeResult;
import com.privonia.service.building.sales.ModelBuyNewApartmentResult;
import com.privonia.service.building.sales.ModelBuyNewOfficeResult;
import com.privonia.service.building.sales.ModelCancelSellApartmentResult;
import com.privonia.service.building.sales.ModelCancelSellOfficeResult;
import com.privonia.service.building.sales.ModelOfficeSalesList;
import com.privonia.service.building.sales.ModelSellNowApartmentResult;
import com.privonia.service.building.sales.ModelSellNowOfficeResult;
import com.privonia.service.building.sales.ModelSellOutApartmentResult;
import com.privonia.service.building.sales.ModelSellOutOfficeResult;
import com.privonia.service.building.sales.ModelUpdateSellApartmentResult;
import com.privonia.service.building.sales.ModelUpdateSellOfficeResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiServiceBuilding {


    /**
     * Fills the path template, so id 7 requests getUserAllApartmentList/7. The list comes back
     * under getUserAllApartmentResult in ModelApartmentList.
     */
    @GET("getUserAllApartmentList/{UserId}")
    Call<ModelApartmentList> getAparments(
            @Path("UserId") int id
    );

    @GET("getUserAllOfficesList/{UserId}")
    Call<ModelOfficeList> getOffices(
            @Path("UserId") int id
    );

    /**
     * Takes no arguments and returns all apartments on sale, each carrying a long Price.
     */
    @GET("getApartmentsForSaleList")
    Call<ModelApartmentSalesList> getApartmentsForSaleList(
    );

    /**
     * Mirrors the apartment sale list, decoded into ModelOfficeSalesList under
     * getOfficesForSaleListResult.
     */
    @GET("getOfficesForSaleList")
    Call<ModelOfficeSalesList> getOfficesForSaleList(
    );

    /*=============================Buy============================================*/

    @GET("newApartment/{UserId}/{City}/{Type}")
    Call<ModelBuyNewApartmentResult> buyNewApartment(
            @Path("UserId") int userId,
            @Path("City") int city,
            @Path("Type") int type
    );

    /**
     * Values fill the segments in declaration order, as in the apartment route above, so userId
     * 42, city 3 and type 1 request newOffice/42/3/1. The reply is only a boolean flag.
     */
    @GET("newOffice/{UserId}/{City}/{Type}")
    Call<ModelBuyNewOfficeResult> buyNewOffice(
            @Path("UserId") int userId,
            @Path("City") int city,
            @Path("Type") int type
    );

    /**
     * The OfficeId segment carries the apartment's id on this route. Price is a long, so it can
     * hold a ModelBuildingForSale price unchanged.
     */
    @GET("buyApartment/{OfficeId}/{SellerId}/{NewUserId}/{Price}")
    Call<ModelBuyFromUserApartmentResult> buyNewApartmentFromPlayer(
        @Path("OfficeId") int OfficeId,
        @Path("SellerId") int SellerId,
        @Path("NewUserId") int NewUserId,
        @Path("Price") long Price
            );

    /**
     * Takes the same four segments as the apartment purchase: building id, seller id, buyer id and
     * a long price.
     */
    @GET("buyOffice/{OfficeId}/{SellerId}/{NewUserId}/{Price}")
    Call<ModelBuyFromUserOfficeResult> buyNewOfficeFromPlayer(
            @Path("OfficeId") int OfficeId,
            @Path("SellerId") int SellerId,
            @Path("NewUserId") int NewUserId,
            @Path("Price") long Price
    );

    /*=============================End Buy============================================*/





    @GET("sellNowApartment/{OfficeId}/{UserId}/{Type}")
    Call<ModelSellNowApartmentResult> sellNowApartment(
            @Path("OfficeId") int officeId,
            @Path("UserId") int userid,
            @Path("Type") int type
    );

    /**
     * Sends building id, user id and type. The boolean in the reply is the only outcome reported.
     */
    @GET("sellNowOffice/{OfficeId}/{UserId}/{Type}")
    Call<ModelSellNowOfficeResult> sellNowOffice(
            @Path("OfficeId") int officeId,
            @Path("UserId") int userid,
            @Path("Type") int type
    );


    /**
     * Price here is an int, so a new listing price is limited to Integer.MAX_VALUE.
     */
    @GET("sellOutApartment/{OfficeId}/{Price}")
    Call<ModelSellOutApartmentResult> sellOutApartment(
            @Path("OfficeId") int officeId,
            @Path("Price") int price
    );

    /**
     * Office counterpart of sellOutApartment, with the same int price range.
     */
    @GET("sellOutOffice/{OfficeId}/{Price}")
    Call<ModelSellOutOfficeResult> sellOutOffice(
            @Path("OfficeId") int officeId,
            @Path("Price") int price
    );

    /**
     * Sends a new int price for an existing apartment listing, keyed only by building id.
     */
    @GET("updateSellApartment/{OfficeId}/{Price}")
    Call<ModelUpdateSellApartmentResult> updateSellApartment(
            @Path("OfficeId") int officeId,
            @Path("Price") int price
    );

    /**
     * Sends a new int price for an existing office listing, keyed only by building id.
     */
    @GET("updateSellOffice/{OfficeId}/{Price}")
    Call<ModelUpdateSellOfficeResult> updateSellOffice(
            @Path("OfficeId") int officeId,
            @Path("Price") int price
    );

    /**
     * Withdraws a listing by building id alone, and no user id is sent.
     */
    @GET("deleteSellApartment/{OfficeId}")
    Call<ModelCancelSellApartmentResult> cancelSellApartment(
            @Path("OfficeId") int officeId
    );
    /**
     * Office counterpart of cancelSellApartment, keyed by building id only.
     */
    @GET("deleteSellOffice/{OfficeId}")
    Call<ModelCancelSellOfficeResult> cancelSellOffice(
            @Path("OfficeId") int officeId
    );

}
