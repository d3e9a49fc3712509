package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * The subscriber's package: its name and what it holds.
 */
public class PackageData {
    /**
     * Both fields go straight into MainActivity's package name and detail views.
     */
    @SerializedName("name")
    String name;

    @SerializedName("detail")
    String detail;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
