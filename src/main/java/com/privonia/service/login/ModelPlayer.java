/*
 * A player account record filled by Gson from the login replies and made Parcelable so Android
 * components can pass it along. The two paths are independent: Gson binds fields by their keys,
 * while writeToParcel and the Parcel constructor move the same eight fields by position.
 */
package com.privonia.service.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelPlayer implements Parcelable {

    @SerializedName("Id")
    @Expose
    private int Id;

    @SerializedName("UserName")
    @Expose
    private String  UserName;

    @SerializedName("Email")
    @Expose
    private String  Email;

    @SerializedName("Password")
    @Expose
    private String  Password;

    @SerializedName("Country")
    @Expose
    private int  Country;

    @SerializedName("CreatedAt")
    @Expose
    private String CreatedAt;

    @SerializedName("LastLogin")
    @Expose
    private String LastLogin;

    @SerializedName("BankAccount")
    @Expose
    private long BankAccount;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The login wrappers call this, and Gson also uses a no-argument constructor when one exists;
     * every field starts at 0 or null.
     */
    public ModelPlayer() {
    }

    /**
     * The field order here is the wire format: the Parcel constructor must read int, string,
     * string, string, int, string, string, long in exactly this sequence, or values shift into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.UserName);
        dest.writeString(this.Email);
        dest.writeString(this.Password);
        dest.writeInt(this.Country);
        dest.writeString(this.CreatedAt);
        dest.writeString(this.LastLogin);
        dest.writeLong(this.BankAccount);
    }

    /**
     * Reads in writeToParcel's order, so a new field must go at the same position in both methods.
     */
    protected ModelPlayer(Parcel in) {
        this.Id = in.readInt();
        this.UserName = in.readString();
        this.Email = in.readString();
        this.Password = in.readString();
        this.Country = in.readInt();
        this.CreatedAt = in.readString();
        this.LastLogin = in.readString();
        this.BankAccount = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<ModelPlayer> CREATOR = new Parcelable.Creator<ModelPlayer>() {
        @Override
        public ModelPlayer createFromParcel(Parcel source) {
            return new ModelPlayer(source);
        }

        @Override
        public ModelPlayer[] newArray(int size) {
            return new ModelPlayer[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        LastLogin = lastLogin;
    }

    public long getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(long bankAccount) {
        BankAccount = bankAccount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getCountry() {
        return Country;
    }

    public void setCountry(int country) {
        Country = country;
    }
}
