/*
 * Gson-mapped record of one viewing session, made of a channel id, start and end strings and an
 * integer duration. The id field has no serialized name, so Gson uses the field name, and it is
 * the only field with a setter; the rest stay fixed after construction.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class VideoSession {

    private String id;

    @SerializedName("channelId")
    private int channelId;

    /**
     * startIn and endIn are kept as raw strings, with no parsing or check against duration here.
     */
    @SerializedName("startIn")
    private String startIn;

    @SerializedName("endIn")
    private String endIn;

    @SerializedName("duration")
    private int duration;

    public VideoSession(String id, int channelId, String startIn, String endIn, int duration) {
        this.id = id;
        this.channelId = channelId;
        this.startIn = startIn;
        this.endIn = endIn;
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getStartIn() {
        return startIn;
    }

    public String getEndIn() {
        return endIn;
    }

    public int getDuration() {
        return duration;
    }
}
