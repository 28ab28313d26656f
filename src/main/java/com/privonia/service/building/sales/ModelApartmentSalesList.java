/*
 * Gson target for the apartments-on-sale response, which binds the key
 * getApartmentsForSaleListResult to a list of ModelBuildingForSale records.
 */
package com.privonia.service.building.sales;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelApartmentSalesList {

    @Expose
    @SerializedName("getApartmentsForSaleListResult")
    private ArrayList<ModelBuildingForSale> getApartmentsForSaleListResult = new ArrayList<>();

    /**
     * The accessors are named plain get and set. The list is empty, not null, when the key is
     * absent.
     */
    public ArrayList<ModelBuildingForSale> get() {
        return getApartmentsForSaleListResult;
    }

    public void set(ArrayList<ModelBuildingForSale> getApartmentsForSaleListResult) {
        this.getApartmentsForSaleListResult = getApartmentsForSaleListResult;
    }

}
