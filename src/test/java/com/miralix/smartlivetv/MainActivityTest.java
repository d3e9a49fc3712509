package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.miralix.smartlivetv.models.ChannelData;
import com.miralix.smartlivetv.models.VideoSession;
import com.miralix.smartlivetv.models.VideoSessionDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

public class MainActivityTest extends WithApiStandIn {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The adapter items are ChannelData, so the cast holds for both grids' channel adapter.
     */
    private static String channelName(GridView grid, int position) {
        return ((ChannelData) grid.getAdapter().getItem(position)).getName();
    }

    /** Clicks a channel of the grid, as the remote's OK button does, and waits for it to play. */
    private static void play(MainActivity main, int position) {
        GridView channels = main.findViewById(R.id.id_grid_channel);
        // The channel list arrives asynchronously, so the test waits until the grid holds more
        // than position items before clicking.
        waitFor("the channels", () -> channels.getAdapter().getCount() > position);
        String name = channelName(channels, position);
        // Uses position as both the position and the id, then treats the channel name showing in
        // channel_text as the sign that playback started.
        channels.performItemClick(null, position, position);
        waitFor(name, () -> text(main, R.id.channel_text).equals(name));
    }

    private static List<VideoSession> storedSessions() throws Exception {
        VideoSessionDao dao = VideoSessionDatabase.getInstance(RuntimeEnvironment.getApplication()).videoSessionDao();
        // Runs the synchronous query on a separate single-thread executor instead of the test's
        // thread and blocks on the future, so the result comes back as a plain list.
        return Executors.newSingleThreadExecutor().submit(dao::getAllVideoSessionsSync).get();
    }

    @Test
    public void channelListShowsCategoriesAndTheChannelsOfTheChosenOne() {
        MainActivity main = openMainActivity().get();
        GridView categories = main.findViewById(R.id.id_grid_category);
        GridView channels = main.findViewById(R.id.id_grid_channel);
        waitFor("the categories", () -> categories.getAdapter() != null);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("World News", channelName(channels, 0));
        assertEquals(2, channels.getAdapter().getCount());

        // Picking the second category narrows the grid to its single channel.
        categories.performItemClick(null, 1, 1);
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("Sports One", channelName(channels, 0));
    }

    @Test
    public void aRejectedTokenClearsItAndReturnsToLoginPage() {
        // A token the server rejects is stored directly, and MainActivity is built without logging
        // in.
        prefs().edit().putString(constants.TOKEN, "expired").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the return to LoginPage", main::isFinishing);
        assertNull(prefs().getString(constants.TOKEN, null));
        assertNotNull(nextStarted(main, LoginPage.class));
    }

    @Test
    public void choosingAChannelPlaysItsStreamAndAnUnknownOneShowsAMessage() {
        MainActivity main = openMainActivity().get();
        play(main, 0);
        VideoView player = main.findViewById(R.id.exoplayer_view);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/files/world-news.m3u8"));
        assertEquals(android.widget.VideoView.class, player.getClass());

        main.selectedChannel = new Gson().fromJson("{\"id\":999}", ChannelData.class);
        main.onItemClicked();
        waitFor("the message", () -> text(main, R.id.id_textView_channels_msg).equals("[ Channel is not available ]"));
    }

    @Test
    public void viewingHistoryIsStoredThenPostedAndDeletedOnTheNextStart() throws Exception {
        ActivityController<MainActivity> first = openMainActivity();
        play(first.get(), 0);
        play(first.get(), 1);
        // Pausing and stopping after two plays must leave exactly two stored sessions.
        first.pause().stop();
        waitFor("two stored sessions", () -> {
            // BooleanSupplier cannot throw checked exceptions, so failures are rethrown as
            // AssertionError.
            try {
                return storedSessions().size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // In getAllVideoSessionsSync's order, the session for channel 102 comes first.
        assertEquals(102, storedSessions().get(0).getChannelId());

        int posted = api.histories.size();
        // A fresh MainActivity start must post every stored session and then empty the table.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the stored sessions to be posted and deleted", () -> {
            try {
                return api.histories.size() == posted + 2 && storedSessions().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The posts follow the stored order, so channel 102 goes out first and 101 second.
        assertEquals(101, api.histories.get(posted + 1).getAsJsonObject().get("channelId").getAsInt());
    }

    @Test
    public void splashShowsOncePerProcessForItsShowTime() {
        MainActivity main = openMainActivity().get();
        // MainApplication's splash flag turns false once the splash has been started in this
        // process.
        waitFor("the splash", () -> !((MainApplication) main.getApplication()).getSplash());
        Intent splashIntent = nextStarted(main, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        ImageView image = splash.findViewById(R.id.id_video_splash_image);
        waitFor("the splash image", () -> glideLoaded(image));
        // The saved showTime of 3 keeps the splash open past 2000 ms and closes it by 3000 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());

        // The second MainActivity in the same process finds the flag already cleared, so no splash
        // is started.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the channels", () -> ((GridView) again.findViewById(R.id.id_grid_category)).getAdapter() != null);
        assertNull(nextStarted(again, SplashActivity.class));
    }

    @Test
    public void watermarkIsShownOverThePlayer() {
        MainActivity main = openMainActivity().get();
        waitFor("the watermark", () -> glideLoaded(main.findViewById(R.id.id_logo)));
    }

    @Test
    public void staticTextIsShown() {
        MainActivity main = openMainActivity().get();
        waitFor("the static text", () -> text(main, R.id.banner_text).equals("(c) 2026 Miralix. All rights reserved."));
    }

    @Test
    public void packageInfoIsShown() {
        MainActivity main = openMainActivity().get();
        waitFor("the package", () -> text(main, R.id.id_packageName).equals("Gold"));
        assertEquals("All channels, HD", text(main, R.id.id_packageDetail));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLoginPage() {
        MainActivity main = openMainActivity().get();
        // Logout must clear both TOKEN and USER_DATA before returning to LoginPage.
        main.findViewById(R.id.id_logout).performClick();
        waitFor("the logout", main::isFinishing);
        assertNull(prefs().getString(constants.TOKEN, null));
        assertNull(prefs().getString(constants.USER_DATA, null));
        assertNotNull(nextStarted(main, LoginPage.class));
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity main = openMainActivity().get();
        main.findViewById(R.id.id_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
