package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * A channel as listed in its category; get-live-tvs adds the address of its stream.
 */
public class ChannelData {
    /**
     * Sent as the id in get-live-tvs requests and stored as channelId in viewing sessions.
     */
    @SerializedName("id")
    int id;

    @SerializedName("number")
    int number;

    @SerializedName("name")
    String name;

    /**
     * Parsed straight into the video URI that MainActivity plays.
     */
    @SerializedName("url")
    String url;

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
