/*
 * Gson target for the top-100 response, with the same shape as the full-list model but bound to
 * the key billionariesTop100Result.
 */
package com.privonia.service.billionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelBillionariesListTop100 {

    @Expose
    @SerializedName("billionariesTop100Result")
    private ArrayList<ModelBillionaries> billionariesTop100Result = new ArrayList<>();

    /**
     * Uses the same getter name as the full-list model, so callers read both responses the same
     * way.
     */
    public ArrayList<ModelBillionaries> getModelBillionariesResult() {
        return billionariesTop100Result;
    }

    public void setModelBillionariesResult(ArrayList<ModelBillionaries> billionariesTop100Result) {
        this.billionariesTop100Result = billionariesTop100Result;
    }

}
