/*
 * Holds the login screen's state as LiveData and fills it from LoginActivityRepository callbacks.
 * Each public action starts a repository request. When the request finishes, the action posts
 * either the result or the failure message into its matching pair of fields, which observers read
 * through the getters. postValue is used throughout, so callbacks may post from any thread and
 * observers receive values on the main thread. Several posts made before dispatch keep only the
 * last value.
 */
package com.miralix.smartlivetv;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.LoginBody;
import com.miralix.smartlivetv.models.LoginModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.SplashModel;

public class   LoginActivityViewModel extends ViewModel {
    /**
     * Progress marker: login posts 0 when it starts and 4 when it ends, on both success and
     * failure.
     */
    MutableLiveData<Integer> mProgressMutableData;
    MutableLiveData<LoginModel> mLoginModelMutableData;
    /**
     * Holds the login failure text, for example "Login failure : Invalid credentials".
     */
    MutableLiveData<String> mLoginResultMessageMutableData;
    MutableLiveData<Boolean> mLoginResultFailureBool;
    MutableLiveData<Boolean> mLogoutSuccessBool;
    MutableLiveData<String> mLogoutResultMessageMutableData;
    MutableLiveData<PackageModel> mPackageResultMutableData;
    MutableLiveData<String> mPackageFailureMessageMutableData;
    MutableLiveData<SplashModel> mLoginLogoResultMutableData;
    MutableLiveData<String> mFailureLoginLogoMessageMutableData;
    MutableLiveData<SplashModel> mLoginImageResultMutableData;
    MutableLiveData<String> mFailureLoginImageMessageMutableData;
    /**
     * Holds the access token from the most recent login that returned data, exposed through
     * listenTokenRefresh.
     */
    MutableLiveData<String> mToken;
    LoginActivityRepository mLoginActivityRepository;

    public LoginActivityViewModel() {
        this.mProgressMutableData = new MutableLiveData<>();
        this.mLoginModelMutableData = new MutableLiveData<>();
        this.mLoginResultMessageMutableData = new MutableLiveData<>();
        this.mLoginResultFailureBool = new MutableLiveData<>();
        this.mLogoutSuccessBool = new MutableLiveData<>();
        this.mLogoutResultMessageMutableData = new MutableLiveData<>();
        this.mPackageResultMutableData = new MutableLiveData<>();
        this.mPackageFailureMessageMutableData = new MutableLiveData<>();
        this.mLoginImageResultMutableData = new MutableLiveData<>();
        this.mFailureLoginImageMessageMutableData = new MutableLiveData<>();
        this.mLoginLogoResultMutableData = new MutableLiveData<>();
        this.mFailureLoginLogoMessageMutableData = new MutableLiveData<>();
        this.mToken = new MutableLiveData<>();
        // Creates its own repository instead of using the getInstance singleton, so each view
        // model has a separate repository and Gson.
        mLoginActivityRepository = new LoginActivityRepository();
    }

    public LiveData<LoginModel> getLoginResultLogin() {
        return this.mLoginModelMutableData;
    }
    public LiveData<Boolean> getOnFailureResponseLogin() {
        return this.mLoginResultFailureBool;
    }
    public LiveData<Boolean> getLogout() {
        return this.mLogoutSuccessBool;
    }
    public LiveData<String> getOnFailureLogoutResponse() {
        return this.mLogoutResultMessageMutableData;
    }
    public LiveData<String> listenTokenRefresh(){
        return  this.mToken;
    }
    public LiveData<PackageModel> listenPackageResult(){
        return  this.mPackageResultMutableData;
    }
    public LiveData<String> listenFailurePackageResult(){
        return  this.mPackageFailureMessageMutableData;
    }
    public LiveData<SplashModel> listenLoginImageResponse(){
        return  this.mLoginImageResultMutableData;
    }
    public LiveData<SplashModel> listenLoginLogoResponse(){
        return  this.mLoginLogoResultMutableData;
    }

    public void login(LoginBody loginBody){
        this.mProgressMutableData.postValue(0);
        this.mLoginActivityRepository.login(loginBody, new LoginActivityRepository.LoginResponse() {
            @Override
            public void onResponse(LoginModel loginModel) {
                // A 2xx answer without a body or without data is a failed login.
                if (loginModel == null || loginModel.getData() == null) {
                    onFailure(new Throwable("no login data"));
                    return;
                }
                // The same end marker is used on the failure path, so progress alone cannot tell
                // success from failure; mLoginModelMutableData and mLoginResultFailureBool tell
                // them apart.
                mProgressMutableData.postValue(4);
                mLoginModelMutableData.postValue(loginModel);
                // getData() was checked for null above; the access token itself is posted exactly
                // as returned.
                mToken.postValue(loginModel.getData().getAccessToken());
            }

            @Override
            public void onFailure(Throwable throwable) {
                mProgressMutableData.postValue(4);
                // getLocalizedMessage can be null, which gives the text "Login failure : null".
                mLoginResultMessageMutableData.postValue("Login failure : " + throwable.getLocalizedMessage());
                // Log.e rejects a null message, hence String.valueOf for a Throwable without one.
                Log.e("localised", String.valueOf(throwable.getLocalizedMessage()));
                // Only true is ever posted to this field, so observers must react to each post
                // rather than to a change in value.
                mLoginResultFailureBool.postValue(true);
            }
        });
    }
    /**
     * Success is reported only when the reply's status is true; a reply whose status is false
     * posts nothing.
     */
    public void logout(String token){
        mLoginActivityRepository.logout(token, new LoginActivityRepository.LogoutResponse() {
            @Override
            public void onResponse(ErrorModel errorModel) {
                if(errorModel.getStatus()){
                    mLogoutSuccessBool.postValue(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Posts the failure message, which is the parsed ErrorModel message or the HTTP
                // status message from the repository, and may be null.
                mLogoutResultMessageMutableData.postValue(throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * Passes the package reply through unchanged, including a null body from a 2xx reply; failures
     * post only their message text.
     */
    public void getPackageLogin(String token){
        mLoginActivityRepository.getPackageLogin(token,new MainActivityRepository.GetPackageResponse() {
            @Override
            public void onResponse(PackageModel packageModel) {
                mPackageResultMutableData.postValue(packageModel);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mPackageFailureMessageMutableData.postValue(throwable.getLocalizedMessage());
            }
        });

    }

    /**
     * On success, posts the image model; on failure, posts the message to
     * mFailureLoginImageMessageMutableData. getLoginLogo below does the same with the logo fields.
     */
    public void getLoginImage(){
        mLoginActivityRepository.getLoginImage(new LoginActivityRepository.GetLoginImageResponse() {
            @Override
            public void onResponse(SplashModel loginImageModel) {
                mLoginImageResultMutableData.postValue(loginImageModel);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mFailureLoginImageMessageMutableData.postValue(throwable.getLocalizedMessage());
            }
        });
    }

    public void getLoginLogo(){
        mLoginActivityRepository.getLoginLogo(new LoginActivityRepository.GetLoginLogoResponse() {
            @Override
            public void onResponse(SplashModel loginLogoModel) {
                mLoginLogoResultMutableData.postValue(loginLogoModel);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mFailureLoginLogoMessageMutableData.postValue(throwable.getLocalizedMessage());
            }
        });
    }
}
