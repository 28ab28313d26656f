package com.privonia.service.billionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelBillionariesList {

    @Expose
    @SerializedName("billionariesResult")
    private ArrayList<ModelBillionaries> getUserFarmResult = new ArrayList<>();

    public ArrayList<ModelBillionaries> getModelBillionariesResult() {
        return getUserFarmResult;
    }

    public void setFarmListResult(ArrayList<ModelBillionaries> getGetFarmListResult) {
        this.getUserFarmResult = getGetFarmListResult;
    }

}
