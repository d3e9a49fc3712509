/*
 * Holds a single ConfigData under the answer's data key.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    @SerializedName("data")
    ConfigData data;

    public ConfigData getData() {
        return data;
    }
}
