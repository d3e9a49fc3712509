package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get-live-tvs: the channel with its stream address, and the stream's token.
 */
public class RefreshChannelModel {
    /**
     * MainActivity plays this channel's url directly as the video URI.
     */
    @SerializedName("data")
    ChannelData data;

    @SerializedName("header")
    ChannelHeader header;

    public ChannelData getData() {
        return data;
    }
}
