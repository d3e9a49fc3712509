/*
 * Opens the system settings page where the user lets this package install apps from unknown
 * sources, but only on Android 8.0 and later. If that page cannot be opened, an incompatibility
 * message is shown instead. The refresh button only closes the activity, which returns to
 * whichever screen started it.
 */
package com.miralix.smartlivetv;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    ImageButton refreshButtonPermission;
    TextView textViewIncompatible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        refreshButtonPermission = findViewById(R.id.id_refreshButton_permission);
        textViewIncompatible = findViewById(R.id.id_textview_incompatible);


        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26, so on older versions nothing
        // is requested and the screen shows just the button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            requestPermissionUnknownSource();
        }

        refreshButtonPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    //====== Utility functions ========//

    private void requestPermissionUnknownSource (){
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The package uri picks which app the settings page opens for; here the package name
            // is a literal string rather than one read from the context.
            intent.setData(Uri.parse("package:"+"com.miralix.smartlivetv"));
            startActivity(intent);
        }catch (Exception e){
            // Any exception, such as no activity handling this intent, shows the message telling
            // the user to leave with enter or back.
            textViewIncompatible.setVisibility(View.VISIBLE);
            textViewIncompatible.setText("[ Device is Incompatible with settings. Please press enter or back to exit.]");
            Log.e("miralix", "unknownapp permission" + e.getMessage() );
        }
    }
}
