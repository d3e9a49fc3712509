package com.miralix.smartlivetv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.miralix.smartlivetv.models.VideoSessionDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Base of the app's tests: starts the API stand-in once in this JVM on a free port, points the app
 * at it, and drives the main looper while the app's calls run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithApiStandIn {
    /**
     * Static, so one server serves every test class in the JVM and its recorded histories grow
     * across tests.
     */
    static ApiServer api;

    @Before
    public void startApiStandIn() throws Exception {
        // Started once; port 0 picks a free port, and the property is set before any app code
        // builds Retrofit.
        synchronized (WithApiStandIn.class) {
            if (api == null) {
                api = new ApiServer(Paths.get("stubs/api-data.json"), 0);
                System.setProperty("smartlivetv.api", "http://127.0.0.1:" + api.port());
            }
        }
    }

    /**
     * Drops the app's process-wide singletons, the database, Glide (whose loads still under way
     * would otherwise answer into the next test) and the view model factory (which keeps the first
     * test's Application), so that each test starts on its own.
     */
    @After
    public void resetAppSingletons() throws Exception {
        // tearDown is not public, hence the reflection; the same goes for the two static fields
        // below.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field instance = VideoSessionDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Closed before it is dropped, so the next test opens a fresh instance.
        if (instance.get(null) != null) {
            ((VideoSessionDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** LoginPage on a TV whose privacy policy is accepted: the login form. */
    static LoginPage openLoginForm() {
        onTv();
        // apply() writes to disk later, but the in-memory preferences change at once, so the page
        // sees the flag.
        prefs().edit().putBoolean(constants.PRIVACY_POLICY_ACCEPTED, true).apply();
        return Robolectric.buildActivity(LoginPage.class).setup().get();
    }

    static void logIn(LoginPage page, String user, String password) {
        ((EditText) page.findViewById(R.id.userName)).setText(user);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.login).performClick();
    }

    /** Logs in as demo through LoginPage and opens MainActivity as LoginPage starts it. */
    static ActivityController<MainActivity> openMainActivity() {
        LoginPage page = openLoginForm();
        logIn(page, "demo", "demo123");
        waitFor("the login", page::isFinishing);
        // Built from the intent LoginPage started, so MainActivity gets the same extras the app
        // would pass.
        return Robolectric.buildActivity(MainActivity.class, nextStarted(page, MainActivity.class)).setup();
    }

    static void onTv() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle() runs what is posted to the main looper; the short sleep gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether Glide has put a loaded image, not its placeholder, into the view (after its cross-fade). */
    static boolean glideLoaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During Glide's cross-fade layer 0 holds the placeholder and layer 1 the loaded image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable;
    }

    /** The next activity that the given one started with an explicit component, or null. */
    static Intent nextStarted(android.app.Activity activity, Class<?> target) {
        Intent next;
        // Each intent read here is removed from the queue, skipped ones included; intents without
        // a component never match.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                return next;
            }
        }
        return null;
    }
}
