/*
 * Wraps the player under "userLoginGoogleResult"; it has no constructor default, so a reply
 * lacking that key leaves getResult null.
 */
package com.privonia.service.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelPlayerResult {

    @SerializedName("userLoginGoogleResult")
    @Expose
    private ModelPlayer Result;

    public ModelPlayer getResult() {
        return Result;
    }

    public void setResult(ModelPlayer result) {
        Result = result;
    }
}
