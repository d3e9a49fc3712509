/*
 * Shows a full-screen splash image described by the SplashData passed in the launching intent,
 * then closes itself after that data's show time. With no data, or if setup throws, it closes at
 * once. Glide loads the image and shows a placeholder drawable while loading and on error. Helper
 * methods read and write JSON in the private shared_preferences store: user details under
 * user_data and a saved splash under splash_saved.
 */
package com.miralix.smartlivetv;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.smartlivetv.models.LoginData;
import com.miralix.smartlivetv.models.LoginModel;
import com.miralix.smartlivetv.models.SplashData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private Observer<Boolean> failureLoginObserver;
    private Observer<LoginModel> loginObserver;
    private LoginActivityViewModel mLoginActivityViewModel;
    private ImageView splashImageView;
    String model = "android";
    SplashData splashData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent lacks the extra; that case is handled below by finishing
        // immediately.
        this.splashData = getIntent().getParcelableExtra("extra_splash_data");
        setContentView(R.layout.activity_splash);
        // Hides the status bar so the image covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.splashImageView = findViewById(R.id.id_video_splash_image);
        try {
            if (this.splashData != null) {
                Glide.with(this).load(this.splashData.getImage()).placeholder(R.drawable.placeholder_splash_image).fitCenter().error(R.drawable.placeholder_splash_image).into(this.splashImageView);
                // Show time is in seconds: a value of 3 schedules finish() 3000 ms later on this
                // thread's Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SplashActivity.this.finish();
                    }
                }, this.splashData.getShowTime() * 1000L);
            } else {
                finish();
            }
        } catch (Exception exception) {
            finish();
        }
    }

    /**
     * Returns the splash stored under splash_saved, or a fixed default when that key is absent;
     * parse errors are not caught here and propagate to the caller.
     */
    private SplashData getSavedSplashData() {
        SplashData splashData = new SplashData(0, "default", "", new ArrayList<>(), 3);
        SharedPreferences prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<SplashData>() {
        }.getType();
        String splashJson = prefs.getString("splash_saved", null);
        if (splashJson != null) {
            return gson.fromJson(splashJson, type);
        }
        return splashData;
    }

    /**
     * Returns the device model from Build.MODEL, or "android" if reading it throws.
     */
    private String getModel() {
        String model = "android";
        try {
            return Build.MODEL;
        } catch (Exception exception) {
            Log.e("miralix", exception.getMessage());
            return model;
        }
    }

    /**
     * Returns null both when no user_data is stored and when the stored JSON fails to parse, since
     * the catch only logs and mUserData stays null.
     */
    public LoginData getSavedUserDetail() {
        LoginData mUserData = null;
        SharedPreferences prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<LoginData>() {
        }.getType();
        String loginDataJson = prefs.getString("user_data", null);
        if (loginDataJson == null) {
            return null;
        }
        try {
            mUserData = gson.fromJson(loginDataJson, type);
        } catch (Exception e) {
            Log.e("e", e.getMessage());
        }
        return mUserData;
    }

    /**
     * Overwrites user_data with the Gson form of data; apply() writes to disk in the background
     * but updates the in-memory store at once, so getSavedUserDetail sees it immediately.
     */
    private void saveUserInfo(LoginData data) {
        SharedPreferences prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String data_string = gson.toJson(data);
        editor.putString("user_data", data_string);
        editor.apply();
    }

    /**
     * Removes user_data, after which getSavedUserDetail returns null.
     */
    private void deleteUserInfo() {
        SharedPreferences prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user_data");
        editor.apply();
    }
}
