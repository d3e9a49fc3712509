/*
 * Retrofit endpoint that GETs /api/v1/conf as JSON and parses the reply into a ConfigModel.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.ConfigModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ConfigService {
    @Headers({
            "Accept: application/json"
    })
    @GET("/api/v1/conf")
    Call<ConfigModel> getConfig();

}
