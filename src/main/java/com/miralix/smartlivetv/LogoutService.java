/*
 * POSTs to /api/v1/logout with the given token as the Authorization header; replies parse as
 * ErrorModel.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.ErrorModel;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LogoutService {
    @POST("/api/v1/logout")
    Call<ErrorModel> logout(@Header("Authorization") String token);
}
