/*
 * Retrofit GET that fetches the smart-TV splash image content, authorized by the caller's
 * Authorization header value.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SplashService {
    @GET("/api/v1/image-content?type=live-tv&name=SmartTV_splash")
    Call<SplashModel> splash(@Header("Authorization") String authorization);
}
