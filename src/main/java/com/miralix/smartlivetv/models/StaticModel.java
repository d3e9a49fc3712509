/*
 * Static-text answer, one StaticData under the data key.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class StaticModel {
    @SerializedName("data")
    StaticData data;

    public StaticData getData() {
        return data;
    }
}
