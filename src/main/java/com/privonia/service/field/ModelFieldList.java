/*
 * Wraps the array under "getUserAllFiledResult" from the field-list reply; the key must match the
 * reply exactly.
 */
package com.privonia.service.field;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelFieldList {

    @SerializedName("getUserAllFiledResult")
    @Expose
    private ArrayList<ModelField> arrayList;

    /**
     * Starting with an empty list means a reply without that key yields zero fields rather than
     * null.
     */
    public ModelFieldList() {
        arrayList = new ArrayList<>();
    }

    public ArrayList<ModelField> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ModelField> arrayList) {
        this.arrayList = arrayList;
    }
}
