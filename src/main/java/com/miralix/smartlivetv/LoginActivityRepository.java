/*
 * Wraps five backend calls (login, logout, package lookup, login image and login logo), each built
 * from the shared Retrofit client and run asynchronously with enqueue, so every method returns at
 * once. Each method reports its outcome through one of the two methods of the caller's callback: a
 * 2xx reply passes the parsed body to onResponse, and any other reply or transport error reaches
 * onFailure as a Throwable. For a non-2xx reply, the error body is parsed with the shared Gson as
 * an ErrorModel and its message is used. When there is no error body, or parsing throws, the HTTP
 * status message is used instead.
 */
package com.miralix.smartlivetv;

import com.google.gson.Gson;
import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.LoginBody;
import com.miralix.smartlivetv.models.LoginModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.SplashModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivityRepository {
    /**
     * Created lazily by getInstance, but the constructor is public, so callers can also make
     * separate instances, as LoginActivityViewModel does.
     */
    private static LoginActivityRepository instance;
    /**
     * Shared by all five methods to decode error bodies into ErrorModel.
     */
    Gson gson;


    public LoginActivityRepository() {
        gson = new Gson();
    }

    public static LoginActivityRepository getInstance() {
        if (instance == null) {
            instance = new LoginActivityRepository();
        }
        return instance;
    }

    /**
     * Sends the credentials and returns at once; the result arrives later through loginResponse. A
     * 2xx reply with no body passes null to onResponse unchanged.
     */
    public void login(LoginBody loginBody, final LoginResponse loginResponse) {
        LoginService loginService = RetrofitClientInstance.getInstance().create(LoginService.class);
        Call<LoginModel> initiateLogin = loginService.login(loginBody);

        initiateLogin.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // isSuccessful is true only for HTTP status codes 200 through 299; a 3xx or 4xx
                // reply goes to the else branch.
                if (response.isSuccessful()) {
                    loginResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A malformed or non-JSON error body makes fromJson throw. An empty
                            // body makes fromJson return null, so getMessage throws a
                            // NullPointerException. In both cases control moves to the catch
                            // below.
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        }else {
                            loginResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        // Falls back to the HTTP reason phrase, for example "Unauthorized" for a
                        // 401 reply. Over HTTP/2 the phrase is empty, so the Throwable may carry
                        // an empty message.
                        loginResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            // Retrofit calls this when no usable HTTP response arrived, such as a network error or
            // a failed body conversion; the Throwable is passed on unchanged.
            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                loginResponse.onFailure(t);
            }
        });
    }

    /**
     * The token is sent as the Authorization header exactly as given, so the caller must include
     * any scheme prefix. Both successful and error replies are read as ErrorModel.
     */
    public void  logout(String token, final LogoutResponse logoutResponse){
        LogoutService logoutService = RetrofitClientInstance.getInstance().create(LogoutService.class);
        // The error handling below has the same three outcomes as login: the parsed message, the
        // status message when there is no error body, or the status message when parsing throws.
        Call<ErrorModel> initiateLogout = logoutService.logout(token);
        initiateLogout.enqueue(new Callback<ErrorModel>() {
            @Override
            public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {
                if (response.isSuccessful()) {
                    logoutResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            logoutResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        }else {
                            logoutResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        logoutResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ErrorModel> call, Throwable t) {
                logoutResponse.onFailure(t);
            }
        });
    }

    /**
     * Uses MainActivityRepository's callback type, so package results arrive through the same
     * interface the main screen uses. The token is passed to PackageService without change.
     */
    public void getPackageLogin(String token, final MainActivityRepository.GetPackageResponse packageResponse){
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
                        }else {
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

    /**
     * Takes no arguments, because the image type is fixed in the query string of
     * LoginImageService.
     */
    public void getLoginImage(final GetLoginImageResponse loginImageResponse){
        LoginImageService loginImageService = RetrofitClientInstance.getInstance().create(LoginImageService.class);
        Call<SplashModel> initiateGetLoginImage = loginImageService.loginImage();
        initiateGetLoginImage.enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                if (response.isSuccessful()) {
                    loginImageResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginImageResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        }else {
                            loginImageResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        loginImageResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                loginImageResponse.onFailure(t);
            }
        });
    }

    /**
     * Follows the same pattern as getLoginImage, but uses LoginLogoService, whose query string
     * selects the logo instead of the image.
     */
    public void getLoginLogo(final GetLoginLogoResponse loginLogoResponse){
        LoginLogoService loginLogoService = RetrofitClientInstance.getInstance().create(LoginLogoService.class);
        Call<SplashModel> initiateGetLoginLogo = loginLogoService.loginLogo();
        initiateGetLoginLogo.enqueue(new Callback<SplashModel>() {
            @Override
            public void onResponse(Call<SplashModel> call, Response<SplashModel> response) {
                if (response.isSuccessful()) {
                    loginLogoResponse.onResponse(response.body());
                } else {
                    try {
                        if (response.errorBody() != null) {
                            ErrorModel errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorModel.class);
                            loginLogoResponse.onFailure(new Throwable(errorResponse.getMessage()));
                        }else {
                            loginLogoResponse.onFailure(new Throwable(response.message()));
                        }
                    } catch (Exception e) {
                        loginLogoResponse.onFailure(new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SplashModel> call, Throwable t) {
                loginLogoResponse.onFailure(t);
            }
        });
    }

    /**
     * Implementations must handle a null LoginModel, which arrives when a 2xx login reply has no
     * body.
     */
    public interface LoginResponse {
        void onResponse(LoginModel loginModel);

        void onFailure(Throwable throwable);
    }

    /**
     * onResponse receives the logout reply's status body and may receive null when a 2xx reply has
     * no body.
     */
    public interface LogoutResponse {
        void onResponse(ErrorModel errorModel);
        void onFailure(Throwable throwable);
    }

    /**
     * GetLoginImageResponse and GetLoginLogoResponse below both deliver a SplashModel, so an
     * implementation of either can be handed the same model type.
     */
    public interface GetLoginImageResponse {
        void onResponse(SplashModel loginImageModel);

        void onFailure(Throwable throwable);
    }

    public interface GetLoginLogoResponse {
        void onResponse(SplashModel loginLogoModel);

        void onFailure(Throwable throwable);
    }
}
