/*
 * Retrofit endpoint that fetches live-TV data for one channel id, with the smarttv device type
 * fixed in the query and a caller-supplied Authorization header.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.RefreshChannelModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface RefreshChannelService {
    @GET("/api/v1/get-live-tvs/{channelId}?deviceType=smarttv")
    Call<RefreshChannelModel> refreshChannel(@Header("Authorization") String authorization, @Path("channelId") String channelId);
}
