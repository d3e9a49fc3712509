package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginPageTest extends WithApiStandIn {

    /**
     * Reads the current text of the TextView with this id; the cast throws ClassCastException if
     * the id belongs to another kind of view.
     */
    private static String text(LoginPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void onAPhoneIncompatibleActivityShowsVersionManufacturerAndModel() {
        // onTv() is not called, so the leanback feature stays off, and LoginPage must finish at
        // once and start IncompatibleActivity instead of any form.
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertTrue(login.isFinishing());
        Intent next = nextStarted(login, IncompatibleActivity.class);
        assertNotNull(next);

        // The intent LoginPage started is passed in, so IncompatibleActivity is built with the
        // extras it was actually given.
        IncompatibleActivity incompatible = Robolectric.buildActivity(IncompatibleActivity.class, next).setup().get();
        String text = ((TextView) incompatible.findViewById(R.id.id_textView_incompatible_activity)).getText().toString();
        // The expected text is built from the Build fields, so it holds whatever release,
        // manufacturer and model the Robolectric SDK reports; every line ends in a newline,
        // including the last.
        assertEquals("version : " + Build.VERSION.RELEASE + "\ndevice Manufacturer : " + Build.MANUFACTURER
                + "\ndevice modelName : " + Build.MODEL + "\n", text);
    }

    @Test
    public void privacyPolicyIsShownThenAgreeStoresItAndRestartsOnTheLoginForm() {
        // Leanback is on but PRIVACY_POLICY_ACCEPTED is unset, which is the case that puts the
        // policy screen ahead of the form.
        onTv();
        LoginPage first = Robolectric.buildActivity(LoginPage.class).setup().get();
        // The policy view appears after asynchronous work, so the looper is pumped until it exists
        // rather than checked once.
        waitFor("the privacy policy", () -> first.findViewById(R.id.id_policy_text_view) != null);
        assertTrue(text(first, R.id.id_policy_text_view).startsWith("Privacy policy"));

        // One click must both store the acceptance and finish this instance, with a fresh
        // LoginPage started to take its place.
        first.findViewById(R.id.id_button_agree).performClick();
        assertTrue(first.isFinishing());
        assertTrue(prefs().getBoolean(constants.PRIVACY_POLICY_ACCEPTED, false));
        Intent restart = nextStarted(first, LoginPage.class);
        assertNotNull(restart);

        LoginPage second = Robolectric.buildActivity(LoginPage.class, restart).setup().get();
        // idleFor advances the Robolectric clock by 500 ms and runs the delayed tasks posted on
        // the main looper before the new instance is checked for the form.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNotNull(second.findViewById(R.id.login));
        assertNull(second.findViewById(R.id.id_policy_text_view));
    }

    @Test
    public void loginImageAndLogoAreLoadedAndSaved() {
        LoginPage page = openLoginForm();
        ImageView image = page.findViewById(R.id.id_image_view_login);
        ImageView logo = page.findViewById(R.id.id_image_view_logo);
        // glideLoaded is true only once Glide has swapped the placeholder for a loaded bitmap, so
        // both loads must have completed.
        waitFor("both images", () -> glideLoaded(image) && glideLoaded(logo));
        assertTrue(prefs().getString(constants.LOGIN_IMAGE_SAVED, "").endsWith("/files/login-image.png\",\"showTime\":3}"));
        assertTrue(prefs().getString(constants.LOGIN_LOGO_SAVED, "").contains("/files/login-logo.png"));
    }

    @Test
    public void versionTextsShowTheAndroidReleaseAndTheAppVersion() {
        LoginPage page = openLoginForm();
        // "Version." is followed directly by the number, with no space.
        assertEquals("Android Version." + Build.VERSION.RELEASE, text(page, R.id.id_androidversion));
        assertEquals("Smart TV Version.1.0.0", text(page, R.id.id_smart_version_name));
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        LoginPage page = openLoginForm();
        EditText password = page.findViewById(R.id.password);
        ImageButton eye = page.findViewById(R.id.toggleButton);

        // The first click reveals the password and sets the lock icon; assertSame works because
        // both transformation methods are singletons from getInstance.
        eye.performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.ic_baseline_lock_24_grey, shadowOf(eye.getDrawable()).getCreatedFromResId());

        // A second click restores the masking and the eye icon, so the button toggles rather than
        // only revealing.
        eye.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.drawable.ic_baseline_remove_red_eye_24_grey, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logInSavesTheSessionAndOpensMainActivity() {
        LoginPage page = openLoginForm();
        logIn(page, "demo", "demo123");
        waitFor("MainActivity", page::isFinishing);
        assertNotNull(nextStarted(page, MainActivity.class));
        String token = prefs().getString(constants.TOKEN, null);
        // The stored token is 36 characters long, and the same value must appear as accessToken
        // inside USER_DATA.
        assertEquals(36, token.length());
        assertTrue(prefs().getString(constants.USER_DATA, "").contains("\"accessToken\":\"" + token + "\""));
        assertTrue(prefs().getString(constants.USER_INFO, "").contains("\"userName\":\"demo\""));
        // USER_INFO keeps the user name but must never contain the password.
        assertFalse(prefs().getString(constants.USER_INFO, "").contains("demo123"));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndASecondClickWhileWaitingIsIgnored() throws Exception {
        LoginPage page = openLoginForm();
        logIn(page, "demo", "wrong");
        // This second click comes while the first call is still pending, so it must be dropped;
        // otherwise its correct password would log the user in.
        logIn(page, "demo", "demo123");
        // Login failures are shown in the view with this id.
        TextView message = page.findViewById(R.id.id_mac_address_network);
        waitFor("the failure", () -> message.getVisibility() == View.VISIBLE);
        assertEquals("[ Login failure : Invalid user name or password. ]", message.getText().toString());
        Thread.sleep(500); // room for a second call's answer, had one gone out
        // Delivers anything posted during the sleep, so a late answer to a second call would show
        // up in the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The page is still open and no token exists, which proves the correct-password click
        // never reached the server.
        assertTrue(!page.isFinishing() && prefs().getString(constants.TOKEN, null) == null);
    }

    @Test
    public void networkIconFollowsConnectivityBroadcasts() {
        LoginPage page = openLoginForm();
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        ImageButton icon = page.findViewById(R.id.id_wifi_signal_login_page);
        // Each row pairs a network type with the icon it must produce; -1 stands for no active
        // network at all.
        int[][] cases = {
                {ConnectivityManager.TYPE_ETHERNET, R.drawable.ic_baseline_settings_input_hdmi_34_grey},
                {ConnectivityManager.TYPE_WIFI, R.drawable.ic_baseline_wifi_38_grey},
                {-1, R.drawable.ic_baseline_signal_wifi_off_36_grey}};
        for (int[] c : cases) {
            // A negative type sets the active network to null, and the others set a connected
            // NetworkInfo of that type.
            shadowOf(connectivity).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            // The broadcast reaches the page's receiver only when the looper is idled on the next
            // line.
            page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theGpsFixGoesIntoTheLoginBody() {
        // The permission is granted before the page is built, so the fix simulated below can reach
        // the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginPage page = openLoginForm();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // The shadow LocationManager hands this fix to the registered listeners, and the idle runs
        // their callbacks.
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        logIn(page, "demo", "demo123");
        waitFor("the login", page::isFinishing);
        // USER_INFO is parsed as JSON; a delta of 0 requires the coordinates to pass through
        // unchanged.
        JsonObject body = JsonParser.parseString(prefs().getString(constants.USER_INFO, "")).getAsJsonObject();
        assertEquals(48.2082, body.get("latitude").getAsDouble(), 0);
        assertEquals(16.3738, body.get("longitude").getAsDouble(), 0);
    }

    @Test
    public void wifiIconOpensWifiSettingsAndExitClosesTheApp() {
        LoginPage page = openLoginForm();
        page.findViewById(R.id.id_wifi_signal_login_page).performClick();
        Intent next;
        // Drains the started activities until the Wi-Fi settings one appears; if none was started,
        // next becomes null and getAction throws, which fails the test.
        do {
            next = shadowOf(page).getNextStartedActivity();
        } while (!Settings.ACTION_WIFI_SETTINGS.equals(next.getAction()));

        page.findViewById(R.id.id_button_exit_login).performClick();
        assertTrue(page.isFinishing());
    }
}
