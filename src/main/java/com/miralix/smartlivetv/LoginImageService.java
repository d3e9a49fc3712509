/*
 * Retrofit endpoint that GETs the smart-TV global login image content as JSON, parsed into a
 * SplashModel.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface LoginImageService {
    @Headers({
            "Accept: application/json"
    })
    @GET("/api/v1/image-content?type=global-login-image-smart-tv")
    Call<SplashModel> loginImage();
}
