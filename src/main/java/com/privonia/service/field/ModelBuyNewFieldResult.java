/*
 * Reads the boolean under "newFieldResult" in a buy-field reply; an absent key leaves it false.
 */
package com.privonia.service.field;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBuyNewFieldResult {

    @SerializedName("newFieldResult")
    @Expose
    private boolean Result;

    public boolean getResult() {
        return Result;
    }

    /**
     * Changing it affects only this object; nothing is sent to the service.
     */
    public void setResult(boolean result) {
        Result = result;
    }
}
