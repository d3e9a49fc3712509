package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The subscribed channel list: categories, each with its channels.
 */
public class CategoryModel {
    /**
     * Must not be null when delivered, because MainActivity iterates it directly.
     */
    @SerializedName("data")
    List<CategoryData> data;

    public List<CategoryData> getData() {
        return data;
    }
}
