/*
 * Gson-mapped settings object carrying three auto-update flags, an integer code and a privacy
 * policy string, each with a plain getter and setter. Gson fills the fields by their serialized
 * keys, and the constructor sets all five at once for code that builds the object directly.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class ConfigData {
    /**
     * The fields are primitives, so a key missing from the JSON leaves a flag false and the code
     * zero rather than null.
     */
    @SerializedName("settopboxAutoUpdate")
    boolean settopboxAutoUpdate;

    @SerializedName("tvAutoUpdate")
    boolean tvAutoUpdate;

    @SerializedName("appAutoUpdate")
    boolean appAutoUpdate;

    /**
     * Stored as an int, so a JSON value Gson cannot read as an integer makes parsing fail instead
     * of being kept.
     */
    @SerializedName("channelTestSecretCode")
    int channelTestSecretCode;

    /**
     * Null when the key is absent or holds JSON null.
     */
    @SerializedName("privacyPolicy")
    String privacyPolicy;

    public ConfigData(boolean settopboxAutoUpdate, boolean tvAutoUpdate, boolean appAutoUpdate, int channelTestSecretCode, String privacyPolicy) {
        this.settopboxAutoUpdate = settopboxAutoUpdate;
        this.tvAutoUpdate = tvAutoUpdate;
        this.appAutoUpdate = appAutoUpdate;
        this.channelTestSecretCode = channelTestSecretCode;
        this.privacyPolicy = privacyPolicy;
    }

    public boolean isSettopboxAutoUpdate() {
        return settopboxAutoUpdate;
    }

    public void setSettopboxAutoUpdate(boolean settopboxAutoUpdate) {
        this.settopboxAutoUpdate = settopboxAutoUpdate;
    }

    public boolean isTvAutoUpdate() {
        return tvAutoUpdate;
    }

    public void setTvAutoUpdate(boolean tvAutoUpdate) {
        this.tvAutoUpdate = tvAutoUpdate;
    }

    public boolean isAppAutoUpdate() {
        return appAutoUpdate;
    }

    public void setAppAutoUpdate(boolean appAutoUpdate) {
        this.appAutoUpdate = appAutoUpdate;
    }

    public int getChannelTestSecretCode() {
        return channelTestSecretCode;
    }

    public void setChannelTestSecretCode(int channelTestSecretCode) {
        this.channelTestSecretCode = channelTestSecretCode;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
