/*
 * Gson target for a user's offices: the key getUserAllOfficesResult fills a list of ModelBuilding
 * records.
 */
package com.privonia.service.building;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelOfficeList {

    @Expose
    @SerializedName("getUserAllOfficesResult")
    private ArrayList<ModelBuilding> getUserOfficeResult = new ArrayList<>();

    /**
     * Returns the decoded list, which stays empty rather than null when the key is missing.
     */
    public ArrayList<ModelBuilding> getGetOfficeListResult() {
        return getUserOfficeResult;
    }

    public void setOfficeListResult(ArrayList<ModelBuilding> getUserOfficeResult) {
        this.getUserOfficeResult = getUserOfficeResult;
    }

}
