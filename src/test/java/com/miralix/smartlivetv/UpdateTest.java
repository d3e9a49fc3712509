package com.miralix.smartlivetv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateTest extends WithApiStandIn {

    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aNewerAppIsDownloadedWithProgressThenHandedToTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = openMainActivity().get();
        ProgressBar bar = main.findViewById(R.id.id_progress_indicator);
        TextView percent = main.findViewById(R.id.id_progress_text);
        main.findViewById(R.id.id_update).performClick();

        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            // Drains the started activities, keeping the first VIEW intent; anything else started
            // along the way is skipped.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is offered through the app's provider as a content URI, and the flag below
        // grants the installer read access to it.
        assertEquals("content://com.miralix.smartlivetv.provider/app_files/android_television.apk", install[0].getDataString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // In the app's own files, where no other app can replace it before the install.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/smartlivetv-1.1.0.apk")),
                Files.readAllBytes(new File(main.getFilesDir(), "android_television.apk").toPath()));
        // Progress must have moved above zero, with the text showing the same number followed by "
        // %", and the bar is hidden once the download ends.
        assertTrue(bar.getProgress() > 0);
        assertEquals(bar.getProgress() + " %", percent.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aFailedDownloadIsNotHandedToTheInstaller() {
        MainActivityViewModel model = new MainActivityViewModel(RuntimeEnvironment.getApplication());
        model.startAsyncUpdateApp(model, "http://127.0.0.1:" + api.port() + "/files/no-such.apk", "1.1.0");
        waitFor("the download's end", () -> Boolean.FALSE.equals(model.listenProgressVisibility().getValue()));
        // Progress being hidden marks the end of the download; the update trigger must still never
        // have been set.
        assertNull(model.listenTriggerUpdate().getValue());
    }

    @Test
    public void withoutTheInstallPermissionPermissionActivityOpensTheSettingsAndRefreshClosesIt() {
        MainActivity main = openMainActivity().get();
        main.findViewById(R.id.id_update).performClick();
        Intent[] permission = new Intent[1];
        // The assignment inside the condition stores the intent that is found.
        waitFor("PermissionActivity", () -> (permission[0] = nextStarted(main, PermissionActivity.class)) != null);

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, permission[0]).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.miralix.smartlivetv", settings.getDataString());
        activity.findViewById(R.id.id_refreshButton_permission).performClick();
        assertTrue(activity.isFinishing());

        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // settings intent fails and the message path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PermissionActivity noSettings = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        TextView message = noSettings.findViewById(R.id.id_textview_incompatible);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString().startsWith("[ Device is Incompatible with settings."));
    }
}
