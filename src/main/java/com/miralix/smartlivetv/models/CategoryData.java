/*
 * One category of the channel list: its name labels the category grid, and its channels fill the
 * channel grid when it is picked.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryData {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("channels")
    List<ChannelData> channels;

    public String getName() {
        return name;
    }

    public List<ChannelData> getChannels() {
        return channels;
    }
}
