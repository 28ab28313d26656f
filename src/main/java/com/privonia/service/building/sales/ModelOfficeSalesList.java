/*
 * Gson target for the offices-on-sale response, which binds getOfficesForSaleListResult to a list
 * of ModelBuildingForSale records.
 */
package com.privonia.service.building.sales;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelOfficeSalesList {

    @Expose
    @SerializedName("getOfficesForSaleListResult")
    private ArrayList<ModelBuildingForSale> getOfficesForSaleListResult = new ArrayList<>();

    /**
     * Uses the same bare get and set names as the apartment sales list. The list stays empty when
     * the key is missing.
     */
    public ArrayList<ModelBuildingForSale> get() {
        return getOfficesForSaleListResult;
    }

    public void set(ArrayList<ModelBuildingForSale> getOfficesForSaleListResult) {
        this.getOfficesForSaleListResult = getOfficesForSaleListResult;
    }

}
