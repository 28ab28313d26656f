/*
 * Gson target for the full-list response: the JSON key billionariesResult fills one list of
 * ModelBillionaries records.
 */
package com.privonia.service.billionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelBillionariesList {

    /**
     * The initializer keeps the list empty rather than null when the response has no
     * billionariesResult key.
     */
    @Expose
    @SerializedName("billionariesResult")
    private ArrayList<ModelBillionaries> billionariesResult = new ArrayList<>();

    public ArrayList<ModelBillionaries> getModelBillionariesResult() {
        return billionariesResult;
    }

    public void setModelBillionariesResult(ArrayList<ModelBillionaries> billionariesResult) {
        this.billionariesResult = billionariesResult;
    }

}
