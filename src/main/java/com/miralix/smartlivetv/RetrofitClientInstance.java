/*
 * Builds one lazily created Retrofit with an OkHttp client whose interceptor stamps JSON, device,
 * user name and version headers onto every request. The two setters change static fields that the
 * interceptor reads each time a request is sent, so new values reach later requests even after the
 * instance exists.
 */
package com.miralix.smartlivetv;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit;
    private static String userName = "";
    private static String version = "";

    public static void setUserName(String mUserName) {
        userName = mUserName;
    }

    public static void setVersion(String mVersion) {
        version = mVersion;
    }

    public static Retrofit getInstance() {
        // Built on the first call only; later calls return the same object, so the base URL and
        // the 10-second timeouts are fixed at that point.
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new HeaderInterceptor());
            httpClient.connectTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS);
            // The base URL comes from the smartlivetv.api system property, falling back to the
            // built-in default when that property is unset.
            retrofit = new Retrofit.Builder().client(httpClient.build()).baseUrl(System.getProperty("smartlivetv.api", "http://api.example")).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // header() replaces any same-named header already on the request; userName and version
            // are empty strings until their setters are called.
            Request modifiedRequest = originalRequest.newBuilder().header("Accept", "application/json").header("Content-Type", "application/json").header("device", "smarttv").header("userName", RetrofitClientInstance.userName).header("version", RetrofitClientInstance.version).build();
            return chain.proceed(modifiedRequest);
        }
    }
}
