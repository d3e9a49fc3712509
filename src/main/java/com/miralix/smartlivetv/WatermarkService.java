/*
 * Declares a Retrofit GET for the watermark image content, sending the given string unchanged as
 * the Authorization header.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface WatermarkService {

    @GET("/api/v1/image-content?type=live-tv&name=SmartTVwatermark")
    Call<SplashModel> watermark(@Header("Authorization") String bearerToken);
}
