/*
 * Runs the login screen of a TV app: it checks that the device looks like a TV, collects the
 * Android release, manufacturer, model, device identifier and a one-time GPS position, and sends
 * them with the typed credentials to LoginActivityViewModel. Results come back through LiveData
 * observers registered in onCreate. On success they store the login data, user info and token in
 * the "shared_preferences" file and then open MainActivity. When the privacy policy has not been
 * accepted, the config result replaces the whole layout with the policy text, and agreeing stores
 * the acceptance and starts a fresh LoginPage. A connectivity receiver keeps the network icon in
 * step with the active network, and onDestroy unregisters it, removes most of the observers and
 * stops location updates.
 */
package com.miralix.smartlivetv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miralix.smartlivetv.models.ConfigModel;
import com.miralix.smartlivetv.models.LoginBody;
import com.miralix.smartlivetv.models.LoginData;
import com.miralix.smartlivetv.models.LoginModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.SplashData;
import com.miralix.smartlivetv.models.SplashModel;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Full-screen login activity whose fields are shared between onCreate, the observers, the receiver
 * and the helper methods below.
 */
public class LoginPage extends AppCompatActivity {

    Button boardingLoginButton, boardingSettingsButton, button_noInternet, button_refresh, buttonAgreePolicy;
    Button buttonExitLogin;
    ImageButton network_icon_button, toggleButton;
    ImageView loginImageView, loginLogoView;
    int currentApiVersion;
    boolean layoutNoInternetInflated;
    LinearLayout linearLayoutBoard;
    /**
     * These defaults only last until onCreate overwrites them from Build and the package manager.
     */
    String version = "1";
    String device = "device";
    String modelName = "android";
    String deviceId = "deviceId";
    String smartVersionName = "1.0.0";
    private LoginActivityViewModel mLoginActivityViewModel;
    private MainActivityViewModel mMainActivityViewModel;
    TextView textViewMacAddress, textViewMacAddressNetwork;
    EditText userName, password;
    TextView macIDView,textViewModelName,textViewSmartVersionName;

    TextView ipNumberView;
    TextView serialNumberView;

    /**
     * Placeholder coordinates that are sent with the login if no GPS fix has arrived by the time
     * the button is clicked; fetchCurrentLocation overwrites them once.
     */
    double latitude = 1.1;
    double longitude = 1.1;
    /**
     * Rebuilt from the current fields on every login click, and later passed to saveUserInfo when
     * the login succeeds.
     */
    LoginBody mLoginBody = new LoginBody("", "", "", "", "", 0.00, 0.00,deviceId);
    String name = "", uPassword = "";
    /**
     * Login gate: set to false when a request is sent, and set back to true by both the success
     * and failure observers.
     */
    boolean isCallProcessed = true;
    private static final int REQUEST_PHONE_STATE_PERMISSION = 123;

    /**
     * Replaced by the server's LoginData in loginObserver before it is saved.
     */
    LoginData mLoginData = new LoginData("", new ArrayList<>(), true, "", false, "", "", "", "", 1, "");
    String firebaseToken;

    /**
     * Fallback size used for the panel margins if the system display metrics cannot be read.
     */
    int screenWidth = 1000, screenHeight = 500;

    /**
     * Holds one of three status keys written by getNetworkStatus and read by setNetworkIcon.
     */
    String connectionStatusString = "connection_wifi_connection";

    /**
     * Tells setNetworkIcon whether the login layout, and so network_icon_button, is the current
     * content view; it turns false once the policy layout is shown.
     */
    boolean loginPageInflated = false;
    boolean layoutPolicyInflated = false;

    String tempSmartTvDetail;

    ConstraintLayout loginConstrainLayout;
    TextView textViewPrivacyPolicy;

    /**
     * Static flags set by isTVDevice to record which TV check matched; the manufacturer/model name
     * check returns true without setting any of them.
     */
    static String isFeatureTvOrLeanBack = "false";
    static String isUIModeTypeTelevision = "false";
    static String isBuildTypeTV = "false";


    /**
     * Observers are kept in fields so that onDestroy can remove the same instances it registered.
     */
    private Observer<LoginModel> loginObserver;
    private Observer<Boolean> getInboardObserver;
    private Observer<ConfigModel> configObserver;
    private Observer<SplashModel> loginImageObserver, loginLogoObserver;

    private Observer<Boolean> failureLoginObserver;
    private Observer<String> failurePackageObserver;
    private Observer<PackageModel> packageObserver;


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * The order matters: the layout is inflated before findViewById, the view models exist before
     * any request is made, and the device fields are filled before a login click can build a
     * LoginBody.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_page);
        // Set right after inflating so that connectivity broadcasts may update the network icon.
        loginPageInflated = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Hides the status and navigation bars in sticky immersive mode, so a swipe only shows
        // them for a moment.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            // A zero FULLSCREEN bit means the system bars have come back, so the
                            // immersive flags are applied again.
                            if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    });
        }

        try {
            // Uses the whole-screen metrics from the system resources and not the activity's
            // window; on failure the 1000x500 defaults remain.
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        } catch (Exception e) {
            Log.e("systemWidth", e.getMessage());
        }

        // Both view models are scoped to this activity, so they survive configuration changes
        // along with their LiveData.
        mLoginActivityViewModel = new ViewModelProvider(this).get(LoginActivityViewModel.class);
        mMainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);


        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity change calls getNetworkStatus; the receiver is unregistered in
        // onDestroy.
        registerReceiver(networkStatusReceiver, filter);

        boolean isTV = isTVDevice(this);
        // finish() only schedules the close, so the rest of onCreate still runs after
        // IncompatibleActivity is started.
        if (!isTV) {
            finish();
            Intent mainIntent = new Intent(this, IncompatibleActivity.class);
            startActivity(mainIntent);
        }

        // The image and logo requests start now, and their results reach the observers registered
        // further down in this method.
        mLoginActivityViewModel.getLoginImage();
        mLoginActivityViewModel.getLoginLogo();

        userName = findViewById(R.id.userName);
        password = findViewById(R.id.password);
        toggleButton = findViewById(R.id.toggleButton);
        textViewMacAddress = findViewById(R.id.id_mac_address);
        textViewMacAddressNetwork = findViewById(R.id.id_mac_address_network);
        textViewModelName = findViewById(R.id.id_androidversion);
        textViewSmartVersionName=findViewById(R.id.id_smart_version_name);
        linearLayoutBoard = findViewById(R.id.id_linear_layout_login);
        network_icon_button = findViewById(R.id.id_wifi_signal_login_page);
        loginImageView = findViewById(R.id.id_image_view_login);
        loginLogoView = findViewById(R.id.id_image_view_logo);

        buttonExitLogin = findViewById(R.id.id_button_exit_login);

        try {

            // Margins scale with the screen, and the horizontal ones are derived from the height:
            // for 1920x1080 this gives 135 px left and right and 192 px top and bottom. A parent
            // that is not a ConstraintLayout makes the cast throw, which is caught.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linearLayoutBoard.getLayoutParams();

            layoutParams.setMargins(screenHeight / 8, screenWidth / 10, screenHeight / 8, screenWidth / 10);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }

        // When permission has to be requested, the location fetch starts later from
        // onRequestPermissionsResult.
        if (!isLocationPermissionGranted()) {
            requestLocationPermission();
        } else {
            fetchCurrentLocation();
        }

        version = getVersion();
        device = getManufacturer();
        modelName = getModel();
        deviceId = getDeviceIdentifier();
        smartVersionName = getSmartVersionName();
        // The app's version name is passed to RetrofitClientInstance before any request is sent.
        RetrofitClientInstance.setVersion(smartVersionName);

        if(modelName != null && !Objects.equals(modelName, "")){
            // Shows the Android release, e.g. "Android Version.11", even though the guard checks
            // the model name.
            textViewModelName.setText("Android Version."+version);
        }

        if(smartVersionName != null && !Objects.equals(smartVersionName, "")){
            textViewSmartVersionName.setText("Smart TV Version."+smartVersionName);
        }

        // The policy config is only fetched until acceptance is stored; once it is, the activity
        // stays on the login layout.
        if(!isPolicyAccepted()) {

            mMainActivityViewModel.getConfig();
        }

        network_icon_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Starting the settings screen can throw if no activity handles the Wi-Fi
                    // settings action, so the error is logged and the click does nothing.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("miraLix", "networkSettings" + e.getMessage());
                }

            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the shared singleton instance to tell whether the password is
                // currently masked, then switches to the other mode and icon.
                if (password.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    toggleButton.setImageResource(R.drawable.ic_baseline_lock_24_grey);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    toggleButton.setImageResource(R.drawable.ic_baseline_remove_red_eye_24_grey);
                }
                // Moves the cursor back to the end of the text after the transformation changes.
                password.setSelection(password.getText().length());
            }
        });

        buttonExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and every activity below it in the same task.
                finishAffinity();
            }
        });


        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read and a LoginBody is built on every click, even when the gate
                // below drops the click.
                name = userName.getText().toString();
                uPassword = password.getText().toString();

                mLoginBody = new LoginBody(name, uPassword, version, device, modelName, latitude, longitude,deviceId);

                // ignore repeated clicks while a login call is still running
                if (isCallProcessed) {

                    // The user name is handed to RetrofitClientInstance before the login call goes
                    // out.
                    RetrofitClientInstance.setUserName(name);
                    mLoginActivityViewModel.login(mLoginBody);
                    isCallProcessed = false;

                }
            }
        });


        // Replacing the content view discards the login views, so the flags are flipped to keep
        // setNetworkIcon away from the old icon button.
        configObserver = new Observer<ConfigModel>() {
            @Override
            public void onChanged(ConfigModel configModel) {
                setContentView(R.layout.layout_privacy_policy);
                layoutPolicyInflated = true;
                loginPageInflated = false;


                textViewPrivacyPolicy = findViewById(R.id.id_policy_text_view);

                // Picks the HTML parser by API level: 25 and above uses compact mode, 24 uses
                // legacy mode, and older levels use the one-argument overload.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {


                        textViewPrivacyPolicy.setText(Html.fromHtml(configModel.getData().getPrivacyPolicy(), Html.FROM_HTML_MODE_COMPACT));


                    } else {
                        textViewPrivacyPolicy.setText(Html.fromHtml(configModel.getData().getPrivacyPolicy(), Html.FROM_HTML_MODE_LEGACY));


                    }
                } else {
                    textViewPrivacyPolicy.setText(Html.fromHtml(configModel.getData().getPrivacyPolicy()));
                }

                buttonAgreePolicy = findViewById(R.id.id_button_agree);
                // Focusing the agree button lets a remote's centre key accept the policy right
                // away.
                buttonAgreePolicy.requestFocus();
                buttonAgreePolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the acceptance and starts a new LoginPage, which then finds
                        // isPolicyAccepted true, skips the config request and stays on the login
                        // layout.
                        finish();
                        acceptPolicy();

                        Intent restartIntent=new Intent(LoginPage.this,LoginPage.class);
                        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        restartIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(restartIntent);

                    }
                });

            }
        };


        mMainActivityViewModel.listenConfigResult().observe(this, configObserver);


        // On success the gate reopens, and the login data, the user info and the token are written
        // before this screen closes and MainActivity starts.
        loginObserver = new Observer<LoginModel>() {
            @Override
            public void onChanged(LoginModel mLoginModel) {

                mLoginData = mLoginModel.getData();
                isCallProcessed = true;
                saveUserData(mLoginData);
                saveUserInfo(mLoginBody);
                saveToken(mLoginData.getAccessToken());
                finish();
                Intent mainIntent = new Intent(LoginPage.this, MainActivity.class);
                startActivity(mainIntent);

            }
        };

        mLoginActivityViewModel.getLoginResultLogin().observe(this, loginObserver);


        // On failure the login button is enabled again, and the view model's message is shown in
        // brackets with the API host name removed from it.
        failureLoginObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failure) {
                isCallProcessed = true;

                String originalString = mLoginActivityViewModel.mLoginResultMessageMutableData.getValue();

                String hostnameToRemove = "api.streamhost.example";
                String modifiedString = originalString.replaceAll(hostnameToRemove, "");
                textViewMacAddressNetwork.setVisibility(View.VISIBLE);
                // The network MAC text view is reused to display the error message.
                textViewMacAddressNetwork.setText("[ " + modifiedString + " ]");


            }
        };

        mLoginActivityViewModel.getOnFailureResponseLogin().observe(this, failureLoginObserver);


        // Glide shows the placeholder while loading and again on error; the SplashData is then
        // saved under login_image_saved, whether the load worked or not.
        loginImageObserver= new Observer<SplashModel>() {
            @Override
            public void onChanged(SplashModel splashModel) {

                try{
                    Glide.with(LoginPage.this)
                            .load(splashModel.getData().getImage())
                            .placeholder(R.drawable.placeholder_splash_image)
                            .fitCenter()
                            .error(R.drawable.placeholder_splash_image)
                            .into(loginImageView);
                }catch (Exception e){
                    Log.e("glider",e.getMessage());
                }

                saveImageData(splashModel.getData());

            }
        };

        mLoginActivityViewModel.listenLoginImageResponse().observe(this, loginImageObserver);


        // Same flow as the image observer, but it targets the logo view and saves under
        // login_logo_saved.
        loginLogoObserver= new Observer<SplashModel>() {
            @Override
            public void onChanged(SplashModel splashModel) {

                try{
                    Glide.with(LoginPage.this)
                            .load(splashModel.getData().getImage())
                            .placeholder(R.drawable.placeholder_splash_image)
                            .fitCenter()
                            .error(R.drawable.placeholder_splash_image)
                            .into(loginLogoView);
                }catch (Exception e){
                    Log.e("glider",e.getMessage());
                }

                saveLogoData(splashModel.getData());

            }
        };

        mLoginActivityViewModel.listenLoginLogoResponse().observe(this, loginLogoObserver);

    }

    /**
     * Anonymous field receiver, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNetworkStatus();
        }
    };

    /**
     * Left empty so the back key does nothing on this screen; leaving is done through the exit
     * button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate so that the receiver and observers don't
        // outlive the activity.
        unregisterReceiver(networkStatusReceiver);
        mLoginActivityViewModel.getLoginResultLogin().removeObserver(loginObserver);
        mLoginActivityViewModel.getOnFailureResponseLogin().removeObserver(failureLoginObserver);
        mLoginActivityViewModel.listenPackageResult().removeObserver(packageObserver);
        mLoginActivityViewModel.listenLoginImageResponse().removeObserver(loginImageObserver);
        mLoginActivityViewModel.listenLoginLogoResponse().removeObserver(loginLogoObserver);
        // The fields are null when fetchCurrentLocation never ran, for example when permission was
        // denied.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }


    private static final int REQUEST_CODE_PERMISSION_READ_PHONE_STATE = 123;

    /**
     * Matched in onRequestPermissionsResult to start the location fetch.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Set by fetchCurrentLocation and read by onDestroy to stop updates.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request is acted on; results for any other request code go no further
        // than super.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchCurrentLocation();
            }
        }
    }


    /**
     * Stores the whole LoginData as Gson JSON under the user_data key.
     */
    private void saveUserData(LoginData loginData) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(loginData);
        editor.putString("user_data", json);
        editor.apply();
    }

    private void saveUserInfo(LoginBody loginbody) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        // Converts the body to a JSON tree so the property named password can be removed before
        // the rest is stored under user_info.
        JsonObject json = gson.toJsonTree(loginbody).getAsJsonObject();
        json.remove("password");
        editor.putString("user_info", json.toString());
        editor.apply();
    }

    /**
     * Stores the access token as a plain string under the token key.
     */
    private void saveToken(String token) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Saves the login image SplashData as JSON; getSavedImageData reads it back from the same key.
     */
    private void saveImageData(SplashData imageData) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(imageData);
        editor.putString("login_image_saved", json);
        editor.apply();
    }
    /**
     * Returns a default SplashData when nothing is stored yet, and otherwise the one decoded from
     * the saved JSON.
     */
    private SplashData getSavedImageData(){
        SplashData imageData=new SplashData(0,"default","",new ArrayList<>(),3);
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<SplashData>() {}.getType();
        String json = sharedPreferences.getString("login_image_saved", null);
        if (json != null) {
          imageData= gson.fromJson(json,type);
        }
        return imageData;
    }

    private void saveLogoData(SplashData logoData) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String json = gson.toJson(logoData);
        editor.putString("login_logo_saved", json);
        editor.apply();
    }
    /**
     * Same as getSavedImageData, but for the login_logo_saved key.
     */
    private SplashData getSavedLogoData(){
        SplashData logoData=new SplashData(0,"default","",new ArrayList<>(),3);
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<SplashData>() {}.getType();
        String json = sharedPreferences.getString("login_logo_saved", null);
        if (json != null) {
            logoData= gson.fromJson(json,type);
        }
        return logoData;
    }
    /**
     * On API 30 and above it reports whether the app has all-files storage access; below that it
     * checks the READ_PHONE_STATE grant.
     */
    private boolean checkPermissionPhonySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int phonyCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            return phonyCheck == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * On API 30 and above it shows a dialog that can't be cancelled, and its OK button requests
     * READ_PHONE_STATE if that is not yet granted; below API 30 it only shows a toast.
     */
    private void requestPermissionPhonyManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new AlertDialog.Builder(LoginPage.this)
                    .setTitle("Permission")
                    .setMessage("Please give the Storage permission")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                if (ContextCompat.checkSelfPermission(LoginPage.this, Manifest.permission.READ_PHONE_STATE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(LoginPage.this,
                                            new String[]{Manifest.permission.READ_PHONE_STATE},
                                            REQUEST_PHONE_STATE_PERMISSION);
                                } else {
                                    Log.e("permission", "already granted");
                                }

                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }


                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            Toast.makeText(LoginPage.this, "Permission Access denied for Phonny settings ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests READ_PHONE_STATE if it is missing; otherwise it reads and logs the device
     * identifier.
     */
    private void getPhonyPermission() {


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // If the permissions are not granted, request them
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PHONE_STATE_PERMISSION);
        } else {
            try {
                String deviceId = getDeviceIdentifier();
                Log.e("deviceId", deviceId);

            } catch (Exception e) {
                Log.e("e", e.getMessage());

            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true; false is returned
     * only when the permission is missing or the check throws.
     */
    private boolean isLocationPermissionGranted() {
        boolean isGranted = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            } else {
                return true;
            }

        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return isGranted;
    }

    private void requestLocationPermission() {
        try {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);

        } catch (Exception e) {
            Log.e("error", e.getMessage());

        }

    }

    /**
     * Asks the GPS provider for updates with no minimum time or distance; the first fix sets the
     * coordinates and removes the listener, so only one position is taken.
     */
    private void fetchCurrentLocation() {


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();


                    locationManager.removeUpdates(locationListener);


                } catch (Exception e) {


                    Log.e("miralix", e.getMessage());


                }
            }

            // These callbacks stay as empty overrides because older API levels declare them
            // abstract on LocationListener.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // The grant is checked again right here, because requesting location updates without it
        // throws a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

            } catch (Exception e) {

                Log.e("miralix", e.getMessage());


            }
        }
    }

    /**
     * From API 29 it returns ANDROID_ID; before that it returns the telephony device ID, which
     * needs READ_PHONE_STATE. A missing service or a thrown SecurityException leaves the result as
     * "".
     */
    @SuppressLint("HardwareIds")
    private String getDeviceIdentifier() {
        String mDeviceID = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    mDeviceID = telephonyManager.getDeviceId();
                }


            }


        } catch (Exception e) {
            Log.e("device Id", e.getMessage());
        }
        return mDeviceID;
    }



    /**
     * Also overwrites the version field as a side effect, and keeps the old value if reading the
     * release fails.
     */
    private String getVersion() {
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Log.e("version", e.getMessage());
        }
        return version;
    }

    /**
     * Looks up this app's own package by the fixed name; if that lookup fails, the value stays
     * "1.0.0".
     */
    private String getSmartVersionName() {

        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.miralix.smartlivetv", 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("version", e.getMessage());
        }
        return versionName;
    }

    /**
     * getSerial on API 26 and above needs the phone-state permission; a thrown exception leaves
     * the single-space default.
     */
    private String getSerialNumber() {
     @SuppressLint("MissingPermission") String serialNumber = " ";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial();
            } else {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception e) {
            Log.e("serial", e.getMessage());
        }
        return serialNumber;
    }


    private String getModel() {
        String model = "";

        try {
            model = Build.MODEL;
        } catch (Exception e) {
            Log.e("model", e.getMessage());
        }
        return model;
    }

    private String getManufacturer() {
        String device = "device";
        try {
            device = Build.MANUFACTURER;
        } catch (Exception e) {
            Log.e("miralix", e.getMessage());
        }
        return device;
    }
    /**
     * No active network, or one that is not connecting, maps to the no-internet key. Ethernet and
     * Wi-Fi get their own keys, and any other type, such as mobile, keeps the previous key.
     */
    private void getNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (!(activeNetwork != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting())) {
            connectionStatusString = "connection_no_internet_connection";
        } else {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                connectionStatusString = "connection_ethernet_connection";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionStatusString = "connection_wifi_connection";
            }
        }
        setNetworkIcon();
    }
    /**
     * Does nothing unless the login layout is showing; any key other than no-internet or ethernet
     * falls through to the Wi-Fi icon.
     */
    private void setNetworkIcon() {
        if (loginPageInflated) {
            try {
                if (connectionStatusString.equals("connection_no_internet_connection")) {
                    network_icon_button.setImageResource(R.drawable.ic_baseline_signal_wifi_off_36_grey);

                } else {
                    if (connectionStatusString.equals("connection_ethernet_connection")) {
                        network_icon_button.setImageResource(R.drawable.ic_baseline_settings_input_hdmi_34_grey);

                    } else {
                        network_icon_button.setImageResource(R.drawable.ic_baseline_wifi_38_grey);
                    }
                }
            } catch (Exception e) {
                Log.e("miraLix", "change_icons : " + e.getMessage());
            }
        }
    }

    /**
     * Returns false until acceptPolicy has written the flag.
     */
    public boolean isPolicyAccepted() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        return sharedPreferences.getBoolean("privacy_policy_accepted", false);
    }

    private void acceptPolicy() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("privacy_policy_accepted", true);
        editor.apply();
    }

    /**
     * Runs four checks in order and returns on the first match: leanback or television feature, TV
     * UI mode, "tv" in the lowercased manufacturer or model, and a build type of "tv". Each check
     * catches its own exceptions so that a later one still runs.
     */
    public static boolean isTVDevice(Context context) {


        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                    packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                isFeatureTvOrLeanBack = "true";
                return true;
            }
        } catch (Exception e) {
            Log.e("miraLix", "isTV_feature" + e.getMessage());
        }
        try {

            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                isUIModeTypeTelevision = "true";

                return true;
            }
        } catch (Exception e) {
            Log.e("miraLix", "isTV_UI_mode" + e.getMessage());
        }

        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (manufacturer != null && model != null) {

                manufacturer = manufacturer.toLowerCase();
                model = model.toLowerCase();

                // This is a substring test, so a model named "Android TV Box" becomes "android tv
                // box" and counts as a TV.
                if (manufacturer.contains("tv") || model.contains("tv")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("miraLix", "isTV_device_model" + e.getMessage());
        }

        try {
            if (Build.TYPE.equals("tv")) {
                isBuildTypeTV = "true";
                return true;
            }
        } catch (Exception e) {
            Log.e("miraLix", "isTV_build_type" + e.getMessage());
        }


        return false;
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; any exception leaves it as "".
     */
    private String getMacId() {
        String macId = "";

        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macId = wifiInfo.getMacAddress();

        } catch (Exception e) {
            Log.e("macId", e.getMessage());
        }

        return macId;

    }

    /**
     * Finds the interface named wlan0 (ignoring case) and formats its hardware address as
     * colon-separated uppercase hex; with no such interface it returns "".
     */
    private String getMacIdNetwork() {

        String macAddress = "";

        try {


            String stringMac = "";
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());



            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                // Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes "ff"; a
                // single digit gets a leading zero, so the bytes 0x0A and 0x1B become "0A:1B".
                for (int i = 0; i < nif.getHardwareAddress().length; i++) {

                    String stringMacByte = Integer.toHexString(nif.getHardwareAddress()[i] & 0xFF);
                    if (stringMacByte.length() == 1) {
                        stringMacByte = "0" + stringMacByte;
                    }
                    stringMac = stringMac + stringMacByte.toUpperCase() + ":";
                    // Trimming the trailing colon on every pass leaves a finished address after
                    // the last byte.
                    macAddress = stringMac.substring(0, stringMac.length() - 1);
                }

                // Stops after the first wlan0 match; a null hardware address throws, which is
                // caught, and the result stays "".
                break;
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return macAddress;


    }

}
