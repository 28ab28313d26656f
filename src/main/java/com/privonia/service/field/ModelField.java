/*
 * One field record as Gson maps it from the list reply: each property is bound by its
 * @SerializedName key, so renaming a Java field is harmless but changing a key breaks the mapping.
 */
package com.privonia.service.field;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelField {

    @SerializedName("UserId")
    @Expose
    private int UserId;

    /**
     * CreatedAt, OpenAt and Now stay as the raw JSON strings, because Gson does no date parsing
     * here, so any time comparison needs the caller to parse them first.
     */
    @SerializedName("CreatedAt")
    @Expose
    private String CreatedAt;

    @SerializedName("Id")
    @Expose
    private int Id;

    /**
     * An absent int key such as City or Size leaves 0, which cannot be told apart from a real
     * zero.
     */
    @SerializedName("City")
    @Expose
    private int City;

    @SerializedName("Size")
    @Expose
    private int Size;

    @SerializedName("OpenAt")
    @Expose
    private String OpenAt;

    @SerializedName("Now")
    @Expose
    private String Now;


    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }

    public String getOpenAt() {
        return OpenAt;
    }

    public void setOpenAt(String openAt) {
        OpenAt = openAt;
    }

    public String getNow() {
        return Now;
    }

    public void setNow(String now) {
        Now = now;
    }
}
