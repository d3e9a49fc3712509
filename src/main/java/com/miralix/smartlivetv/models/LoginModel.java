/*
 * Login answer; getData yields the LoginData holding the access token.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("data")
    LoginData data;

    public LoginData getData() {
        return data;
    }
}
