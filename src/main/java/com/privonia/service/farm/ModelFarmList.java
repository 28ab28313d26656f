/*
 * Gson wrapper for the farm list reply, whose array sits under the key "getUserFarmsResult".
 */
package com.privonia.service.farm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelFarmList {
    /**
     * Starts empty, so a reply without the key still gives a list rather than null.
     */
    @SerializedName("getUserFarmsResult")
    @Expose
    private ArrayList<ModelFarm> getUserFarmsResult = new ArrayList<ModelFarm>();

    public ArrayList<ModelFarm> getGetFarmListResult(){
        return getUserFarmsResult;
    }

    public void setFarmListResult(ArrayList<ModelFarm> list) {
        this.getUserFarmsResult = list;
    }
}
