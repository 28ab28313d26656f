/*
 * Plain Gson record for one entry of a user's apartment or office list. It holds five int fields,
 * each bound to a JSON key with the same capitalized name.
 */
package com.privonia.service.building;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBuilding {


    /**
     * Gson matches keys case-sensitively, so a response that sends id instead of Id leaves this
     * field at 0.
     */
    @Expose
    @SerializedName("Id")
    private int Id;

    @Expose
    @SerializedName("UserId")
    private int UserId;

    /**
     * City and Type stay raw ints and are passed through without interpretation here.
     */
    @Expose
    @SerializedName("City")
    private int City;

    @Expose
    @SerializedName("Type")
    private int Type;

    /**
     * Rent is an int, and an absent Rent key reads as 0.
     */
    @Expose
    @SerializedName("Rent")
    private int Rent;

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
