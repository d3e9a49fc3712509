package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.StaticModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface StaticDataService {
    /**
     * Accept here matches the value the shared client's interceptor sets anyway.
     */
    @GET("/api/v1/static-content?name=copyright_mobile")
    @Headers({"Accept: application/json"})
    Call<StaticModel> getStaticData(@Header("Authorization") String authorization);
}
