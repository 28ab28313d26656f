/*
 * Reads the boolean under "newFarmResult" in a buy-farm reply; if that key is absent, Gson leaves
 * it false.
 */
package com.privonia.service.farm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBuyNewFarmResult {

    @SerializedName("newFarmResult")
    @Expose
    private boolean Result;

    public boolean getResult() {
        return Result;
    }
}
