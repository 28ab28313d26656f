/*
 * Gson target for a user's apartments: the key getUserAllApartmentResult fills a list of
 * ModelBuilding records.
 */
package com.privonia.service.building;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelApartmentList {

    @Expose
    @SerializedName("getUserAllApartmentResult")
    private ArrayList<ModelBuilding> getUserApartmentResult = new ArrayList<>();

    /**
     * Returns the list filled by Gson, which is empty rather than null when the response lacks the
     * key.
     */
    public ArrayList<ModelBuilding> getGetApartmentListResult() {
        return getUserApartmentResult;
    }

    public void setApartmentListResult(ArrayList<ModelBuilding> getUserApartmentResult) {
        this.getUserApartmentResult = getUserApartmentResult;
    }

}
