package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * The API's plain answer: a status and a message, for errors and for calls with nothing else to say.
 */
public class ErrorModel {
    /**
     * Stays false when the JSON lacks it. The history post deletes stored sessions only when true.
     */
    @SerializedName("status")
    boolean status;

    @SerializedName("message")
    String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
