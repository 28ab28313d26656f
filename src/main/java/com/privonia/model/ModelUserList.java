package com.privonia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelUserList {
    @SerializedName("getUserListResult")
    @Expose
    private ArrayList<ModelUser> getUserListResult = new ArrayList<ModelUser>();

    public ArrayList<ModelUser> getGetUserListResult() {
        return getUserListResult;
    }

    public void setGetUserListResult(ArrayList<ModelUser> getUserListResult) {
        this.getUserListResult = getUserListResult;
    }
}
