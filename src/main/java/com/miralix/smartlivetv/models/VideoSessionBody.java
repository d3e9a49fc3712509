/*
 * Wraps a list of VideoSession entries so that Gson writes them as one JSON object with a single
 * histories array.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoSessionBody {
    @SerializedName("histories")
    List<VideoSession> histories;

    /**
     * The list is stored as given and is not copied.
     */
    public VideoSessionBody(List<VideoSession> histories) {
        this.histories = histories;
    }

    public List<VideoSession> getHistories() {
        return histories;
    }

    public void setHistories(List<VideoSession> histories) {
        this.histories = histories;
    }
}
