/*
 * Fetches splash, watermark, subscribed channels, a single channel, static data, package, update
 * and config data from the backend, and posts viewing history. Each of these goes through a
 * Retrofit service built from the shared client. Every public method builds its service, enqueues
 * the call, and turns the result into its own two-method listener interface. Successful responses
 * pass the parsed body straight through. HTTP errors become a Throwable whose message comes from
 * the JSON error body, the HTTP status text, or, for some calls, a bare status-code string. The
 * only state shared between calls is the lazily created singleton and one Gson instance.
 */
package com.miralix.smartlivetv;

import com.google.gson.Gson;
import com.miralix.smartlivetv.models.AppModel;
import com.miralix.smartlivetv.models.CategoryModel;
import com.miralix.smartlivetv.models.ConfigModel;
import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.RefreshChannelModel;
import com.miralix.smartlivetv.models.SplashModel;
import com.miralix.smartlivetv.models.StaticModel;
import com.miralix.smartlivetv.models.VideoSessionBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps each backend call in Retrofit's asynchronous enqueue and reports the outcome through a
 * per-call listener, so callers never block and always get exactly one of onResponse or onFailure.
 */
public class MainActivityRepository {

    /**
     * Holds the repository that getInstance returns; it stays null until the first getInstance
     * call.
     */
    private static MainActivityRepository instance;

    /**
     * Shared by every callback to parse non-2xx bodies into ErrorModel; any exception from parsing
     * is caught in the callback and replaced with the HTTP status text.
     */
    Gson gson = new Gson();

    /**
     * Creates the repository on the first call and returns that same object on every later call.
     */
    public static MainActivityRepository getInstance() {
        if (instance == null) {
            instance = new MainActivityRepository();
        }
        return instance;
    }

    /**
     * Requests splash data with the caller's token; splashResponse is called later from Retrofit's
     * callback, not before this method returns.
     */
    public void getSplash(String token, final GetSplashResponse splashResponse) {
        // A new service proxy is created on every call from the shared Retrofit instance; nothing
        // is cached in this class.
        SplashService splashService = RetrofitClientInstance.getInstance().create(SplashService.class);
        Call<SplashModel> initiateGetSplash = splashService.splash(token);

        initiateGetSplash.enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {

                // isSuccessful covers HTTP 200 to 299; the body is passed on without a check, so a
                // listener may receive null when the server sends no content.
                if (response.isSuccessful()) {
                    splashResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Gson returns null for an empty error body, so getMessage then throws
                            // and the catch reports the status text. Example: a 500 with an empty
                            // body reaches onFailure with the message from response.message().
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            splashResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        } else {
                            splashResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        // Reached when the error body is malformed JSON, cannot be read, or parses
                        // to null.
                        splashResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                // Failures where no HTTP response produced a model, such as network errors, go to
                // the listener unchanged.
                splashResponse.onFailure(t);
            }
        });
    }
    /**
     * Same flow as getSplash but against the watermark endpoint, which is also declared to return
     * SplashModel, so both listeners receive the same model class.
     */
    public void getWatermark(String token, final GetWatermarkResponse watermarkResponse) {
        WatermarkService watermarkService = RetrofitClientInstance.getInstance().create(WatermarkService.class);
        Call<SplashModel> initiateGetWatermark = watermarkService.watermark(token);

        initiateGetWatermark.enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {

                if (response.isSuccessful()) {
                    watermarkResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            watermarkResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        } else {
                            watermarkResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        watermarkResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                watermarkResponse.onFailure(t);
            }
        });
    }

    /**
     * Loads the subscribed channel list through MainActivityService; unlike getSplash, a 401 is
     * reported with the literal message "401" so the caller can detect a rejected token by
     * comparing messages.
     */
    public void getChannels(String token, final GetCategoryResponse categoryResponse) {
        MainActivityService mainActivityService = RetrofitClientInstance.getInstance().create(MainActivityService.class);
        Call<CategoryModel> initiateGetChannels = mainActivityService.subscribedChannels(token);

        initiateGetChannels.enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {

                if (response.isSuccessful()) {
                    categoryResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            // The status check runs after the parse. A 401 whose body is malformed
                            // JSON therefore lands in the catch and reports the status text, and a
                            // 401 with no error body also skips this branch. An empty body parses
                            // to null but still yields "401", since errorResponse is not used
                            // here.
                            if(response.code() == 401)
                            {
                                // The caller gets the bare code as the message, not the server's
                                // text.
                                categoryResponse.onFailure(new Throwable("401"));
                            }
                            else
                            {
                                // Any other status, for example 403 or 500, reports the message
                                // field from the server's JSON.
                                categoryResponse.onFailure(new Throwable(errorResponse.getMessage()));
                            }
                        } else {
                            categoryResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        categoryResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                categoryResponse.onFailure(t);
            }
        });
    }

    /**
     * Posts a VideoSessionBody with the token; the success body is parsed as ErrorModel, so the
     * listener receives the server's reply object rather than domain data.
     */
    public void postChannelHistory(String token, VideoSessionBody videoSessionBody, final GetVideoHistoryResponse historyResponse) {
        VideoSessionActivityService videoSessionActivityService = RetrofitClientInstance.getInstance().create(VideoSessionActivityService.class);
        Call<ErrorModel> initiateSendHistory = videoSessionActivityService.sendHistory(token, videoSessionBody);

        initiateSendHistory.enqueue(new Callback<ErrorModel>() {
            @Override
            public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {

                // Any 2xx goes to onResponse, including one with no body, which arrives as null.
                if (response.isSuccessful()) {
                    historyResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            historyResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        } else {
                            historyResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        historyResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ErrorModel> call, Throwable t) {
                historyResponse.onFailure(t);
            }
        });
    }

    /**
     * Fetches one channel by id; 401 and 404 become the messages "401" and "404", and other errors
     * use the server message.
     */
    public void getChannelById(String token, String channelId, final GetChannelRefreshResponse refreshChannelResponse) {
        RefreshChannelService refreshChannelService = RetrofitClientInstance.getInstance().create(RefreshChannelService.class);
        Call<RefreshChannelModel> initiateRefresh = refreshChannelService.refreshChannel(token,channelId);

        initiateRefresh.enqueue(new Callback<RefreshChannelModel>() {
            @Override
            public void onResponse(Call<RefreshChannelModel> call, Response<RefreshChannelModel> response) {

                if (response.isSuccessful()) {
                    refreshChannelResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            // As in getChannels, these code strings are sent only when an error
                            // body exists and Gson does not throw on it; otherwise the status text
                            // is used.
                            if(response.code() == 401)
                            {
                                refreshChannelResponse.onFailure(new Throwable("401"));
                            }
                            else if (response.code() == 404) {
                                refreshChannelResponse.onFailure(new Throwable("404"));
                            }
                            else
                            {
                                // For example, a 500 with a valid error body reports that body's
                                // message field.
                                refreshChannelResponse.onFailure(new Throwable(errorResponse.getMessage()));
                            }
                        } else {
                            refreshChannelResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        refreshChannelResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<RefreshChannelModel> call, Throwable t) {
                refreshChannelResponse.onFailure(t);
            }
        });
    }

    /**
     * Each listener interface below has this same two-method shape and differs only in the model
     * type passed to onResponse.
     */
    public interface GetSplashResponse {
        void onResponse(SplashModel splashModel);

        void onFailure(Throwable throwable);
    }
    /**
     * Takes SplashModel as well, matching the watermark endpoint's declared return type.
     */
    public interface GetWatermarkResponse {
        void onResponse(SplashModel splashModel);

        void onFailure(Throwable throwable);
    }

    public interface GetCategoryResponse {
        void onResponse(CategoryModel categoryModel);

        void onFailure(Throwable throwable);
    }
    /**
     * onResponse receives the history endpoint's reply, which is declared as ErrorModel.
     */
    public interface GetVideoHistoryResponse {
        void onResponse(ErrorModel errorModel);

        void onFailure(Throwable throwable);
    }

    public interface GetChannelRefreshResponse {
        void onResponse(RefreshChannelModel refreshChannelModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Fetches static data with the token; a non-2xx response reports the parsed message, or the
     * status text when reading or parsing the body fails.
     */
    public void getStaticData(String token, final GetStaticDataResponse getStaticDataResponse) {
        StaticDataService service = RetrofitClientInstance.getInstance().create(StaticDataService.class);
        Call<StaticModel> getStaticData = service.getStaticData(token);
        getStaticData.enqueue(new Callback<StaticModel>() {
            @Override
            public void onResponse(Call<StaticModel> call, Response<StaticModel> response) {

                if (response.isSuccessful()) {
                    getStaticDataResponse.onResponse(response.body());
                } else {
                    try {
                        // Unlike the other calls there is no null check on errorBody here; a null
                        // body throws inside the try, and the catch reports the HTTP status text, as
                        // for a body that isn't JSON.
                        ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                        getStaticDataResponse.onFailure(new Throwable(errorResponse.getMessage()));
                    } catch (Exception e) {
                        getStaticDataResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<StaticModel> call, Throwable t) {
                getStaticDataResponse.onFailure(t);
            }
        });
    }

    /**
     * Loads package data; error handling matches getSplash, with no status-code strings.
     */
    public void getPackage(String token, final GetPackageResponse packageResponse) {
        PackageService getPackageService = RetrofitClientInstance.getInstance().create(PackageService.class);
        Call<PackageModel> getPackage = getPackageService.packages(token);
        getPackage.enqueue(new Callback<PackageModel>() {
            @Override
            public void onResponse(Call<PackageModel> call, Response<PackageModel> response) {

                if (response.isSuccessful()) {
                    packageResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            packageResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        } else {
                            packageResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        packageResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<PackageModel> call, Throwable t) {
                packageResponse.onFailure(t);
            }
        });
    }

    public interface GetStaticDataResponse {
        void onResponse(StaticModel staticModel);

        void onFailure(Throwable throwable);
    }

    public interface GetPackageResponse {
        void onResponse(PackageModel packageModel);

        void onFailure(Throwable throwable);
    }

    /**
     * Checks for an app update; like getChannelById, it maps 401 and 404 to "401" and "404" so
     * callers can branch on those two codes by message.
     */
    public void getUpdate(String token, final GetUpdateResponse getUpdateResponse)
    {
        UpdateService service = RetrofitClientInstance.getInstance().create(UpdateService.class);
        Call <AppModel> getUpdateData = service.callUpdate(token);
        getUpdateData.enqueue(new Callback<AppModel>() {
            @Override
            public void onResponse(Call<AppModel> call, Response<AppModel> response) {

                if(response.isSuccessful())
                {
                    getUpdateResponse.onResponse(response.body());
                }
                else
                {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);

                            // These branches do not read errorResponse, so an empty body that
                            // parses to null still yields the code string here.
                            if (response.code() == 401) {
                                getUpdateResponse.onFailure(new Throwable("401"));
                            } else if (response.code() == 404) {
                                getUpdateResponse.onFailure(new Throwable("404"));
                            }
                            else {
                                getUpdateResponse.onFailure(new Throwable(errorResponse.getMessage()));
                            }
                        } else {
                            getUpdateResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        getUpdateResponse.onFailure(new Throwable(response.message()));
                    }
                }

            }

            @Override
            public void onFailure(Call<AppModel> call, Throwable t) {
                getUpdateResponse.onFailure(t);
            }
        });
    }

    public interface GetUpdateResponse {
        void onResponse(AppModel app);

        void onFailure(Throwable throwable);
    }

    /**
     * Fetches configuration; unlike the other calls it takes no token, so no Authorization value
     * is passed from here.
     */
    public void getConfig(final GetConfigResponse configResponse) {
        ConfigService configService = RetrofitClientInstance.getInstance().create(ConfigService.class);
        Call<ConfigModel> initiateGetConfig = configService.getConfig();

        initiateGetConfig.enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {

                if (response.isSuccessful()) {
                    configResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            configResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        } else {
                            configResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        configResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                configResponse.onFailure(t);
            }
        });
    }

    public interface GetConfigResponse {
        void onResponse(ConfigModel config);

        void onFailure(Throwable throwable);
    }
}
