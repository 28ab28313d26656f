/*
 * Gson model of one farm as the server sends it, with setters so code can also fill or change a
 * record.
 */
package com.privonia.service.farm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelFarm {
    /**
     * A missing key leaves an int at 0 and a String at null.
     */
    @SerializedName("Id")
    @Expose
    private int Id;

    @SerializedName("UserId")
    @Expose
    private String UserId;


    /**
     * Dates arrive as strings and are kept as received, unparsed.
     */
    @SerializedName("CreatedAt")
    @Expose
    private String CreatedAt;

    /**
     * A missing or null LastHarvest stays null; ListAdapterFarms then shows "-".
     */
    @SerializedName("LastHarvest")
    @Expose
    private String LastHarvest;

    @SerializedName("Size")
    @Expose
    private int Size;

    /**
     * Product and Size are plain ints; ListAdapterFarms turns them into names through FarmList and
     * FarmType.
     */
    @SerializedName("Product")
    @Expose
    private int Product;

    @SerializedName("FarmName")
    @Expose
    private String FarmName;

    public String getFarmName() {
        return FarmName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLastHarvest() {
        return LastHarvest;
    }

    public void setLastHarvest(String lastHarvest) {
        LastHarvest = lastHarvest;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public int getProduct() {
        return Product;
    }

    public void setProduct(int product) {
        Product = product;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }
}
