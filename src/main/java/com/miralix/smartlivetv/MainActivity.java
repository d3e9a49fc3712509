/*
 * Main TV screen: a category grid, a channel grid for the picked category, a video player, and
 * panels for banner text, package, watermark and app update. onCreate wires click handlers and one
 * LiveData observer per view-model result, then starts the loads, so every result is handled in
 * those observers. Picking a channel asks the server for its stream; the answer starts playback
 * only after the previous channel's viewing is closed into a locally stored VideoSession. Sessions
 * stored in earlier runs are posted as history at startup and deleted once the server reports
 * success. An unauthenticated failure or a logout wipes the saved credentials and returns to the
 * login page.
 */
package com.miralix.smartlivetv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.miralix.smartlivetv.models.AppModel;
import com.miralix.smartlivetv.models.CategoryData;
import com.miralix.smartlivetv.models.CategoryModel;
import com.miralix.smartlivetv.models.ChannelData;
import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.RefreshChannelModel;
import com.miralix.smartlivetv.models.SplashModel;
import com.miralix.smartlivetv.models.StaticModel;
import com.miralix.smartlivetv.models.VideoSession;
import com.miralix.smartlivetv.models.VideoSessionBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements SelectChannelListener {

    private MainActivityViewModel mMainActivityViewModel;
    private LoginActivityViewModel mLoginActivityViewModel;
    private VideoSessionViewModel mVideoSessionViewModel;

    GridView gridCategory, gridChannel;
    VideoView videoView;
    ImageView watermarkView;
    TextView channelText, bannerText, packageName, packageDetail, textViewChannelsMsg, progressText;
    ProgressBar progressIndicator;

    /**
     * Saved access token read in onCreate; every request sends it as "Bearer " + token.
     */
    String token = "";
    /**
     * Replaced whole by each category answer; index i matches item i of the category grid because
     * the name list is built from it in the same order.
     */
    List<CategoryData> categories = new ArrayList<>();
    /**
     * Backing list of channelAdapter, holding the channels of the category shown last.
     */
    List<ChannelData> channels = new ArrayList<>();
    ArrayAdapter<ChannelData> channelAdapter;
    /**
     * selectedChannel is the last one clicked, awaiting its stream; playingChannel is the one on
     * screen since playingSince (epoch millis), and is null when no viewing is being timed.
     */
    ChannelData selectedChannel, playingChannel;
    long playingSince;
    /**
     * Sessions sent in the startup history post, deleted locally only after the server confirms
     * them; sessions stored later in this run are not in it.
     */
    List<VideoSession> postedSessions = new ArrayList<>();

    private Observer<CategoryModel> categoryObserver;
    private Observer<RefreshChannelModel> channelObserver;
    private Observer<String> failureCategoryObserver, failureChannelObserver, failureLogoutObserver, failureUpdateObserver;
    private Observer<ErrorModel> historyObserver;
    private Observer<SplashModel> splashObserver, watermarkObserver;
    private Observer<StaticModel> staticDataObserver;
    private Observer<PackageModel> packageObserver;
    private Observer<Boolean> logoutObserver, progressVisibilityObserver, triggerUpdateObserver;
    private Observer<AppModel> updateObserver;
    private Observer<Integer> progressObserver;
    private Observer<String> progressTextObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ViewModelProvider scopes the three view models to this activity, so they and their
        // LiveData survive a configuration change.
        mMainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        mLoginActivityViewModel = new ViewModelProvider(this).get(LoginActivityViewModel.class);
        mVideoSessionViewModel = new ViewModelProvider(this).get(VideoSessionViewModel.class);

        gridCategory = findViewById(R.id.id_grid_category);
        gridChannel = findViewById(R.id.id_grid_channel);
        videoView = findViewById(R.id.exoplayer_view);
        watermarkView = findViewById(R.id.id_logo);
        channelText = findViewById(R.id.channel_text);
        bannerText = findViewById(R.id.banner_text);
        packageName = findViewById(R.id.id_packageName);
        packageDetail = findViewById(R.id.id_packageDetail);
        textViewChannelsMsg = findViewById(R.id.id_textView_channels_msg);
        progressIndicator = findViewById(R.id.id_progress_indicator);
        progressText = findViewById(R.id.id_progress_text);

        token = getSharedPreferences(constants.SHARED_PREFERENCES, MODE_PRIVATE).getString(constants.TOKEN, "");
        // Captured by every listener and startup load below; onItemClicked rebuilds the same
        // string from the token field.
        final String bearer = "Bearer " + token;

        // super.getView inflates channel_item and writes the item's toString into id_channel_name;
        // the override then replaces that with the channel name and fills id_channel_number with
        // its number.
        channelAdapter = new ArrayAdapter<ChannelData>(this, R.layout.channel_item, R.id.id_channel_name, channels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.id_channel_number)).setText(String.valueOf(getItem(position).getNumber()));
                ((TextView) view.findViewById(R.id.id_channel_name)).setText(getItem(position).getName());
                return view;
            }
        };
        gridChannel.setAdapter(channelAdapter);

        gridCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes categories directly, which holds because the grid's
                // names were built from that list in order.
                showChannels(categories.get(position));
            }
        });

        gridChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before onItemClicked, which reads it to request the stream.
                selectedChannel = channels.get(position);
                onItemClicked();
            }
        });

        findViewById(R.id.id_button_channels_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the whole category list; the answer reaches categoryObserver, which also
                // resets the channel grid to the first category.
                mMainActivityViewModel.getCategoryChannels(bearer);
            }
        });

        findViewById(R.id.id_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success is reported to logoutObserver and failure to failureLogoutObserver.
                mLoginActivityViewModel.logout(bearer);
            }
        });

        findViewById(R.id.id_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer reaches updateObserver, which starts a download only when the
                // versions differ.
                mMainActivityViewModel.getUpdate(bearer);
            }
        });

        findViewById(R.id.id_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });

        categoryObserver = new Observer<CategoryModel>() {
            @Override
            public void onChanged(CategoryModel categoryModel) {
                // Each answer rebuilds the category adapter from scratch and clears any earlier
                // message; with at least one category the first one's channels are shown, while an
                // empty list leaves the channel grid as it was.
                categories = categoryModel.getData();
                List<String> names = new ArrayList<>();
                for (CategoryData category : categories) {
                    names.add(category.getName());
                }
                gridCategory.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, names));
                textViewChannelsMsg.setText("");
                if (!categories.isEmpty()) {
                    showChannels(categories.get(0));
                }
            }
        };
        mMainActivityViewModel.listenCategoryChannelsResult().observe(this, categoryObserver);

        failureCategoryObserver = new Observer<String>() {
            @Override
            public void onChanged(String message) {
                showFailure(message);
            }
        };
        mMainActivityViewModel.getOnFailureResponseCategory().observe(this, failureCategoryObserver);

        channelObserver = new Observer<RefreshChannelModel>() {
            @Override
            public void onChanged(RefreshChannelModel refreshChannelModel) {
                ChannelData channel = refreshChannelModel.getData();
                // The open session must be closed before playingChannel is replaced; otherwise the
                // old viewing would be lost or timed under the new channel.
                endVideoSession();
                playingChannel = channel;
                // Timing starts when the stream answer arrives, not when the channel was clicked.
                playingSince = System.currentTimeMillis();
                channelText.setText(channel.getName());
                videoView.setVideoURI(Uri.parse(channel.getUrl()));
                videoView.start();
            }
        };
        mMainActivityViewModel.listenRefreshChannel().observe(this, channelObserver);

        failureChannelObserver = new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // A not-found answer only marks the channel unavailable; any other message goes
                // through showFailure, which may log out.
                if (constants.NOT_FOUND_RESPONSE.equals(message)) {
                    textViewChannelsMsg.setText("[ Channel is not available ]");
                } else {
                    showFailure(message);
                }
            }
        };
        mMainActivityViewModel.listenOnFailureChannelRefresh().observe(this, failureChannelObserver);

        historyObserver = new Observer<ErrorModel>() {
            @Override
            public void onChanged(ErrorModel errorModel) {
                // Only a true status deletes; on failure the posted sessions stay stored and are
                // sent again at the next start.
                if (errorModel.getStatus()) {
                    for (VideoSession session : postedSessions) {
                        mVideoSessionViewModel.delete(session);
                    }
                }
            }
        };
        mMainActivityViewModel.getHistoryPostResult().observe(this, historyObserver);

        splashObserver = new Observer<SplashModel>() {
            @Override
            public void onChanged(SplashModel splashModel) {
                Intent splashIntent = new Intent(MainActivity.this, SplashActivity.class);
                // SplashData is Parcelable, so it can travel in the intent as an extra.
                splashIntent.putExtra(constants.EXTRA_SPLASH_DATA, splashModel.getData());
                // The app-wide splash flag is cleared right after launching, so later creations of
                // this activity in the same process skip the splash request.
                startActivity(splashIntent);
                ((MainApplication) getApplication()).setSplash(false);
            }
        };
        mMainActivityViewModel.getSplashResult().observe(this, splashObserver);

        watermarkObserver = new Observer<SplashModel>() {
            @Override
            public void onChanged(SplashModel splashModel) {
                try {
                    // Glide shows the placeholder while loading and the same image on error; the
                    // catch only logs exceptions thrown while building the request.
                    Glide.with(MainActivity.this)
                            .load(splashModel.getData().getImage())
                            .placeholder(R.drawable.placeholder_splash_image)
                            .fitCenter()
                            .error(R.drawable.placeholder_splash_image)
                            .into(watermarkView);
                } catch (Exception e) {
                    Log.e("glider", e.getMessage());
                }
            }
        };
        mMainActivityViewModel.getWatermarkResult().observe(this, watermarkObserver);

        staticDataObserver = new Observer<StaticModel>() {
            @Override
            public void onChanged(StaticModel staticModel) {
                bannerText.setText(staticModel.getData().getContent());
            }
        };
        mMainActivityViewModel.listenStaticDataResult().observe(this, staticDataObserver);

        packageObserver = new Observer<PackageModel>() {
            @Override
            public void onChanged(PackageModel packageModel) {
                packageName.setText(packageModel.getData().getName());
                packageDetail.setText(packageModel.getData().getDetail());
            }
        };
        mMainActivityViewModel.listenPackageResult().observe(this, packageObserver);

        logoutObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loggedOut) {
                // The Boolean is ignored: any value posted means the session is over.
                backToLogin();
            }
        };
        mLoginActivityViewModel.getLogout().observe(this, logoutObserver);

        failureLogoutObserver = new Observer<String>() {
            @Override
            public void onChanged(String message) {
                textViewChannelsMsg.setText("[ " + message + " ]");
            }
        };
        mLoginActivityViewModel.getOnFailureLogoutResponse().observe(this, failureLogoutObserver);

        updateObserver = new Observer<AppModel>() {
            @Override
            public void onChanged(AppModel appModel) {
                // Only the first build in the list is compared, and any difference from the
                // installed version name, older or newer, starts an update.
                if (!appModel.getData().get(0).getVersion().equals(getInstalledVersionName())) {
                    mMainActivityViewModel.initiateUpdate(appModel);
                }
            }
        };
        mMainActivityViewModel.listenUpdateResult().observe(this, updateObserver);

        failureUpdateObserver = new Observer<String>() {
            @Override
            public void onChanged(String message) {
                textViewChannelsMsg.setText("[ " + message + " ]");
            }
        };
        mMainActivityViewModel.listenFailureUpdateResult().observe(this, failureUpdateObserver);

        progressVisibilityObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // Bar and label share one visibility flag.
                progressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
                progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
        mMainActivityViewModel.listenProgressVisibility().observe(this, progressVisibilityObserver);

        progressObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                progressIndicator.setProgress(progress);
            }
        };
        mMainActivityViewModel.listenProgressBar().observe(this, progressObserver);

        progressTextObserver = new Observer<String>() {
            @Override
            public void onChanged(String text) {
                progressText.setText(text);
            }
        };
        mMainActivityViewModel.listenProgressText().observe(this, progressTextObserver);

        triggerUpdateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean downloaded) {
                // The Boolean is ignored; each emission tries an install.
                installUpdate();
            }
        };
        mMainActivityViewModel.listenTriggerUpdate().observe(this, triggerUpdateObserver);

        // The splash is requested only while the app-wide flag is still set.
        if (((MainApplication) getApplication()).getSplash()) {
            mMainActivityViewModel.getSplash(bearer);
        }
        // Each of these loads reports to its own observer, so their answers may be handled in any
        // order.
        mMainActivityViewModel.getCategoryChannels(bearer);
        mMainActivityViewModel.getWatermark(bearer);
        mMainActivityViewModel.getStaticData(bearer);
        mMainActivityViewModel.getPackage(bearer);

        // Sessions from earlier runs are kept in postedSessions before posting, so historyObserver
        // knows which rows to delete once the server accepts them.
        List<VideoSession> storedSessions = mVideoSessionViewModel.getAllVideoSessionsSync();
        if (storedSessions != null && !storedSessions.isEmpty()) {
            postedSessions = storedSessions;
            mMainActivityViewModel.postChannelHistory(bearer, new VideoSessionBody(storedSessions));
        }
    }

    @Override
    public void onItemClicked() {
        // Requests the stream of selectedChannel by its id; the answer arrives in channelObserver.
        mMainActivityViewModel.getChannelById("Bearer " + token, String.valueOf(selectedChannel.getId()));
    }

    private void showChannels(CategoryData category) {
        // Clears and refills the list in place instead of reassigning it, since channelAdapter
        // holds that very list object.
        channels.clear();
        channels.addAll(category.getChannels());
        channelAdapter.notifyDataSetChanged();
    }

    /** A "401" means the token is no longer good: back to the login. Other failures are shown. */
    private void showFailure(String message) {
        if (constants.UNAUTHENTICATED_RESPONSE.equals(message)) {
            backToLogin();
        } else {
            textViewChannelsMsg.setText("[ " + message + " ]");
        }
    }

    private void backToLogin() {
        // Removes the token and both saved user records; apply writes them in the background, then
        // this screen closes and the login page opens.
        SharedPreferences.Editor editor = getSharedPreferences(constants.SHARED_PREFERENCES, MODE_PRIVATE).edit();
        editor.remove(constants.TOKEN);
        editor.remove(constants.USER_DATA);
        editor.remove(constants.USER_INFO);
        editor.apply();
        finish();
        startActivity(new Intent(MainActivity.this, LoginPage.class));
    }

    private String getInstalledVersionName() {
        String versionName = "";
        try {
            // On failure the error is logged and the blank default is returned.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("version", e.getMessage());
        }
        return versionName;
    }

    /** Hands the downloaded APK to the package installer, once the app may install packages. */
    private void installUpdate() {
        // From Android 8 the app needs the user's permission to install packages; without it
        // PermissionActivity opens and this call ends, and nothing here retries the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            startActivity(new Intent(MainActivity.this, PermissionActivity.class));
            return;
        }
        try {
            File apk = MainActivityViewModel.updateApkFile(this);
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK starts it in its
            // own task.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            Log.e("update", e.getMessage());
        }
    }

    /** Stores the viewing of the channel that is being left, if one plays. */
    private void endVideoSession() {
        // A second call in a row stores nothing, because the first one cleared playingChannel.
        if (playingChannel == null) {
            return;
        }
        // Start and end are written in the device's default time zone with US digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // The start millis double as the row's primary key. Example: playingSince 1000 and now
        // 62500 give id "1000" and duration (62500 - 1000) / 1000 = 61 seconds, the fraction
        // dropped.
        mVideoSessionViewModel.insert(new VideoSession(String.valueOf(playingSince), playingChannel.getId(),
                format.format(new Date(playingSince)), format.format(new Date(now)), (int) ((now - playingSince) / 1000)));
        // Cleared so a later call cannot store the same viewing twice.
        playingChannel = null;
    }

    @Override
    protected void onStop() {
        // Closes the running session so time off screen is not counted, then stops the stream.
        endVideoSession();
        videoView.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches each of the seventeen observers registered in onCreate.
        mMainActivityViewModel.listenCategoryChannelsResult().removeObserver(categoryObserver);
        mMainActivityViewModel.getOnFailureResponseCategory().removeObserver(failureCategoryObserver);
        mMainActivityViewModel.listenRefreshChannel().removeObserver(channelObserver);
        mMainActivityViewModel.listenOnFailureChannelRefresh().removeObserver(failureChannelObserver);
        mMainActivityViewModel.getHistoryPostResult().removeObserver(historyObserver);
        mMainActivityViewModel.getSplashResult().removeObserver(splashObserver);
        mMainActivityViewModel.getWatermarkResult().removeObserver(watermarkObserver);
        mMainActivityViewModel.listenStaticDataResult().removeObserver(staticDataObserver);
        mMainActivityViewModel.listenPackageResult().removeObserver(packageObserver);
        mMainActivityViewModel.listenUpdateResult().removeObserver(updateObserver);
        mMainActivityViewModel.listenFailureUpdateResult().removeObserver(failureUpdateObserver);
        mMainActivityViewModel.listenProgressVisibility().removeObserver(progressVisibilityObserver);
        mMainActivityViewModel.listenProgressBar().removeObserver(progressObserver);
        mMainActivityViewModel.listenProgressText().removeObserver(progressTextObserver);
        mMainActivityViewModel.listenTriggerUpdate().removeObserver(triggerUpdateObserver);
        mLoginActivityViewModel.getLogout().removeObserver(logoutObserver);
        mLoginActivityViewModel.getOnFailureLogoutResponse().removeObserver(failureLogoutObserver);
        super.onDestroy();
    }
}
