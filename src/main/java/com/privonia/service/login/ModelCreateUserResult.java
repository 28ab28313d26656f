/*
 * Holds the int under "createNewUserResult" from a create-user reply; an absent key gives 0.
 */
package com.privonia.service.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCreateUserResult {

    @SerializedName("createNewUserResult")
    @Expose
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
