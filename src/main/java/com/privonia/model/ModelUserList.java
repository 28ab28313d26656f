/*
 * Gson target for the user list response, mapping the JSON key getUserListResult to a list of
 * players.
 */
package com.privonia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privonia.service.login.ModelPlayer;

import java.util.ArrayList;

public class ModelUserList {
    @SerializedName("getUserListResult")
    @Expose
    private ArrayList<ModelPlayer> getUserListResult = new ArrayList<ModelPlayer>();

    public ArrayList<ModelPlayer> getGetUserListResult() {
        return getUserListResult;
    }

    public void setGetUserListResult(ArrayList<ModelPlayer> getUserListResult) {
        this.getUserListResult = getUserListResult;
    }
}
