/*
 * Reads the boolean under "updateFarmResult" in an update-farm reply; if that key is absent, Gson
 * leaves it false.
 */
package com.privonia.service.farm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelUpdateFarmResult {

    @SerializedName("updateFarmResult")
    @Expose
    private boolean Result;

    public boolean getResult() {
        return Result;
    }
}
