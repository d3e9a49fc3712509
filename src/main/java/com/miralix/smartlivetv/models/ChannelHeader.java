/*
 * Gson-mapped holder for one token string under the JSON key token.
 */
package com.miralix.smartlivetv.models;

import com.google.gson.annotations.SerializedName;

public class ChannelHeader {
    @SerializedName("token")
    String token;
}
