/*
 * Retrofit GET that asks the server for the app entry tagged smarttv, with caller-supplied
 * authorization.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.AppModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UpdateService {
    @GET("/api/v1/get-app-by-tag?tag=smarttv")
    Call<AppModel> callUpdate(@Header("Authorization") String authorization);
}
