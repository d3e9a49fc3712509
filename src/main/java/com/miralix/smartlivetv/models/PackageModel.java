/*
 * Package answer, wrapping one PackageData under the data key.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class PackageModel {
    @SerializedName("data")
    PackageData data;

    public PackageData getData() {
        return data;
    }
}
