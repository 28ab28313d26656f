/*
 * Gson model of one ranking entry; its two fields are read from the JSON keys given in
 * SerializedName, so renaming a field needs no key change.
 */
package com.privonia.service.billionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelBillionaries {

    @SerializedName("UserName")
    @Expose
    private String UserName;

    @SerializedName("BankAccount")
    @Expose
    private long BankAccount;

    public String getUserName() {
        return UserName;
    }

    public long getBankAccount() {
        return BankAccount;
    }
}
