/*
 * Retrofit endpoint that posts a LoginBody as the request body, asks for JSON, and parses the
 * answer into a LoginModel.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.LoginBody;
import com.miralix.smartlivetv.models.LoginModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginService {
    @Headers({"Accept: application/json"})
    @POST("/api/v1/login")
    Call<LoginModel> login(@Body LoginBody loginBody);
}
