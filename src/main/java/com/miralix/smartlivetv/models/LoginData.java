/*
 * Gson fills this from the data object of the login answer, matching each field by its
 * SerializedName key and leaving booleans false and userId zero when a key is missing. Of the
 * eleven fields only accessToken has a getter, so it is the one value code outside the models
 * package can read. The constructor sets every field, letting the object also be built by hand.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginData {
    @SerializedName("accessToken")
    String accessToken;

    @SerializedName("roles")
    List<String> roles;

    @SerializedName("active")
    boolean active;

    @SerializedName("userName")
    String userName;

    @SerializedName("expired")
    boolean expired;

    @SerializedName("email")
    String email;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("expireDate")
    String expireDate;

    @SerializedName("userId")
    int userId;

    @SerializedName("tokenType")
    String tokenType;

    public LoginData(String accessToken, List<String> roles, boolean active, String userName, boolean expired, String email, String firstName, String lastName, String expireDate, int userId, String tokenType) {
        this.accessToken = accessToken;
        this.roles = roles;
        this.active = active;
        this.userName = userName;
        this.expired = expired;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expireDate = expireDate;
        this.userId = userId;
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
