package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

/**
 * One named static text, such as the copyright line.
 */
public class StaticData {
    @SerializedName("name")
    String name;

    /**
     * Becomes the main screen's banner text.
     */
    @SerializedName("content")
    String content;

    public String getContent() {
        return content;
    }
}
