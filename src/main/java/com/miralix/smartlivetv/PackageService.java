/*
 * Retrofit declaration of a GET request for package information as JSON, sending the given token
 * unchanged as the Authorization header.
 */
package com.miralix.smartlivetv;

import com.miralix.smartlivetv.models.PackageModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface PackageService {
    @Headers("Accept: application/json")
    @GET("/api/v1/package-info")
    Call<PackageModel> packages(@Header("Authorization") String token);
}
