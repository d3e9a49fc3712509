/*
 * Declares the Retrofit endpoint for the subscribed channel list, sending the caller's token as
 * the Authorization header and requesting JSON.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.CategoryModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface MainActivityService {
    @Headers("Accept: application/json")
    @GET("/api/v1/subscribed-channel-list?deviceType=smarttv")
    Call<CategoryModel> subscribedChannels(@Header("Authorization") String token);

}
