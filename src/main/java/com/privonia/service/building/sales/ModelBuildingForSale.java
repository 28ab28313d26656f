/*
 * Gson record for one apartment or office on sale. It carries the same five int fields as
 * ModelBuilding plus a Price, and it is filled from the for-sale list responses.
 */
package com.privonia.service.building.sales;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBuildingForSale {


    /**
     * Keys are case-sensitive, and any missing key leaves its field at 0.
     */
    @Expose
    @SerializedName("Id")
    private int Id;

    @Expose
    @SerializedName("UserId")
    private int UserId;

    @Expose
    @SerializedName("City")
    private int City;

    @Expose
    @SerializedName("Type")
    private int Type;

    @Expose
    @SerializedName("Rent")
    private int Rent;

    /**
     * Price is a long, unlike the other fields, so prices above Integer.MAX_VALUE still parse. It
     * matches the long Price parameter of the buy-from-user calls.
     */
    @Expose
    @SerializedName("Price")
    private long Price;

    public long getPrice() {
        return Price;
    }

    public void setPrice(long price) {
        Price = price;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getRent() {
        return Rent;
    }

    public void setRent(int rent) {
        Rent = rent;
    }
}
