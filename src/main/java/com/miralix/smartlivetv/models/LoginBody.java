/*
 * Gson writes each field under its SerializedName key, so the JSON names stay fixed even if the
 * Java fields are renamed. The constructor only stores its eight arguments in declaration order.
 * Latitude and longitude are primitive doubles, so they are always sent as numbers and can never
 * be absent from the body.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Login request body; also saved as JSON, without the password, under user_info after a successful
 * login.
 */
public class LoginBody {
    @SerializedName("userName")
    String userName;

    @SerializedName("password")
    String password;

    @SerializedName("version")
    String version;

    @SerializedName("device")
    String device;

    @SerializedName("modelName")
    String modelName;

    @SerializedName("latitude")
    double latitude;

    @SerializedName("longitude")
    double longitude;

    @SerializedName("deviceId")
    String deviceId;

    public LoginBody(String userName, String password, String version, String device, String modelName, double latitude, double longitude, String deviceId) {
        this.userName = userName;
        this.password = password;
        this.version = version;
        this.device = device;
        this.modelName = modelName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceId = deviceId;
    }
}
