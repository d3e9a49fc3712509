/*
 * Shows a screen listing the device's Android release, manufacturer and model, read from the Build
 * class when the activity is created.
 */
package com.miralix.smartlivetv;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class IncompatibleActivity extends AppCompatActivity {
    TextView textView;
    /**
     * These defaults last only until onCreate replaces version, device and modelName with values
     * read from Build.
     */
    String version = "1", device = "device", modelName = "android", deviceId = "deviceId", tempSmartTvDetail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incompatible);
        textView = findViewById(R.id.id_textView_incompatible_activity);
        version = getVersion();
        device = getManufacturer();
        modelName = getModel();
        // Builds three labelled lines, for example "version : 11\ndevice Manufacturer :
        // samsung\ndevice modelName : S7\n", shown as one text block.
        tempSmartTvDetail = "version : " + version + "\n" + "device Manufacturer : " + device + "\n" + "device modelName : " + modelName + "\n";
        textView.setText(tempSmartTvDetail);
    }

    /**
     * If reading the Build field throws, the local default "1" is returned and the exception
     * message is logged; getModel and getManufacturer below follow the same pattern with their own
     * defaults and tags.
     */
    private String getVersion(){
        String version = "1";
        try{
            version = Build.VERSION.RELEASE;
        }catch (Exception e){
            Log.e("version", e.getMessage());
        }
        return version;
    }

    //Returns Device Model Name
    private String getModel() {
        String model = "";
        //model name e.g. ("S7")
        try{
            model = Build.MODEL;
        }catch (Exception e){
            Log.e("model", e.getMessage());
        }
        return model;
    }

    private String getManufacturer(){
        String device = "device";
        //device manufacturer  e.g. ("samsung","huawei","oppo")
        try{
            device = Build.MANUFACTURER;
        }catch (Exception e){
            Log.e("miralix", e.getMessage());
        }
        return device;
    }
}
