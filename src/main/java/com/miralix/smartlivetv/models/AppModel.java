/*
 * Update-check answer: a list of builds; MainActivity reads only the first entry's version.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppModel {
    @SerializedName("data")
    List<AppData> data;

    public List<AppData> getData() {
        return data;
    }
}
