package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the image-content calls: splash, watermark, login image and login logo.
 */
public class SplashModel {
    /**
     * In the watermark observer, a null data fails inside the try block and is only logged.
     */
    @SerializedName("data")
    SplashData data;

    public SplashData getData() {
        return data;
    }
}
