package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * One published build of the app: its version name and the address of its APK.
 */
public class AppData {
    /**
     * Compared as a plain string with the installed versionName; any difference counts as an
     * update.
     */
    @SerializedName("version")
    String version;

    @SerializedName("apk")
    String apk;

    public String getVersion() {
        return version;
    }

    public String getApk() {
        return apk;
    }
}
