/*
 * Gson target for the buyOffice reply. The boolean under buyOfficeResult defaults to false when
 * absent.
 */
package com.privonia.service.building.sales;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBuyFromUserOfficeResult {

    @Expose
    @SerializedName("buyOfficeResult")
    private boolean Result;

    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
