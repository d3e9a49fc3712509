/*
 * Retrofit POST that sends one VideoSessionBody, serialized as the JSON request body, to the
 * channel history endpoint and parses the reply as an ErrorModel.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.VideoSessionBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VideoSessionActivityService {
    @Headers({"Accept: application/json"})
    @POST("/api/v1/channel-history")
    Call<ErrorModel> sendHistory(@Header("Authorization") String authorization, @Body VideoSessionBody videoSessionBody);
}
