/*
 * Holds the main screen's state as pairs of LiveData and passes each request to
 * MainActivityRepository. The repository's callbacks post either the parsed model or a failure
 * message into the matching pair. Observers read these through the accessors at the bottom, which
 * hand the fields out as read-only LiveData. A separate path downloads an update APK on a
 * background AsyncTask. That task reports visibility, percentage and text through the progress
 * LiveData, and posts true to the trigger LiveData once the file is fully written. Every write
 * uses postValue, so repository callbacks and the task can publish from worker threads.
 */
package com.miralix.smartlivetv;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.miralix.smartlivetv.models.AppModel;
import com.miralix.smartlivetv.models.CategoryModel;
import com.miralix.smartlivetv.models.ConfigModel;
import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.PackageModel;
import com.miralix.smartlivetv.models.RefreshChannelModel;
import com.miralix.smartlivetv.models.SplashModel;
import com.miralix.smartlivetv.models.StaticModel;
import com.miralix.smartlivetv.models.VideoSessionBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MainActivityViewModel extends AndroidViewModel {

    /**
     * Each request below writes into a pair of fields: one LiveData for the parsed response and
     * one String LiveData for its failure message, so observers handle success and failure
     * separately.
     */
    MutableLiveData<CategoryModel> mCategoryModelMutableData = new MutableLiveData<>();
    MutableLiveData<ErrorModel> mHistoryResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<SplashModel> mSplashResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<SplashModel> mWatermarkResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<RefreshChannelModel> mChannelRefreshModelMutableData = new MutableLiveData<>();
    MutableLiveData<StaticModel> mStaticDataModelMutableData = new MutableLiveData<>();
    MutableLiveData<PackageModel> mPackageResultMutableData = new MutableLiveData<>();
    MutableLiveData<AppModel> mAppResultMutableData = new MutableLiveData<>();
    MutableLiveData<String> mCategoryResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mHistoryFailureMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mSplashResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mWatermarkResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mChannelRefreshMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mStaticDataResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mPackageResultMessageMutableData = new MutableLiveData<>();
    MutableLiveData<String> mAppFailureMessageMutableData = new MutableLiveData<>();
    /**
     * Only the update download task writes the progress fields: a bar value, capped at 97 when the
     * file length is known, a matching text with a percent sign, and a visibility flag that is
     * true while the task runs.
     */
    MutableLiveData<Integer> mProgressBarMutableData = new MutableLiveData<>();
    MutableLiveData<String> mProgressTextMutableData = new MutableLiveData<>();
    MutableLiveData<Boolean> mProgressVisibilityMutableData = new MutableLiveData<>();
    /**
     * Set to true only after an update APK has been completely written and closed; nothing in this
     * class sets it back to false.
     */
    MutableLiveData<Boolean> mTriggerUpdate = new MutableLiveData<>();

    MutableLiveData<ConfigModel> mConfigResultModelMutableData = new MutableLiveData<>();
    MutableLiveData<String> mConfigFailureMessageMutableData = new MutableLiveData<>();

    /**
     * One repository instance serves every request made through this view model.
     */
    MainActivityRepository mMainActivityRepository = new MainActivityRepository();

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getSplash(String token) {

        // The repository reports through a callback. postValue delivers the value to observers on
        // the main thread whichever thread the callback runs on, and several quick posts can
        // collapse into only the latest value.
        mMainActivityRepository.getSplash(token,new MainActivityRepository.GetSplashResponse() {
            @Override
            public void onResponse(SplashModel mSplashResponse) {
                mSplashResultModelMutableData.postValue(mSplashResponse);

            }
            @Override
            public void onFailure(Throwable t) {
                // Failure text carries a prefix naming the request, unlike the category, package,
                // config and update failures, which post the throwable's message unchanged.
                mSplashResultMessageMutableData.postValue("Splash fetch failure : " + t.getLocalizedMessage());
            }
        });
    }

    public void getWatermark(String token) {
        mMainActivityRepository.getWatermark(token, new MainActivityRepository.GetWatermarkResponse() {
            @Override
            public void onResponse(SplashModel mWatermarkResponse) {
                mWatermarkResultModelMutableData.postValue(mWatermarkResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                mWatermarkResultMessageMutableData.postValue("Watermark fetch failure : " + t.getLocalizedMessage());
            }
        });
    }


    public void getCategoryChannels(String token) {
        mMainActivityRepository.getChannels(token,new MainActivityRepository.GetCategoryResponse() {
            @Override
            public void onResponse(CategoryModel mCategoryResponse) {
                mCategoryModelMutableData.postValue(mCategoryResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                mCategoryResultMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void postChannelHistory(String token, VideoSessionBody videoSessionBody) {

        mMainActivityRepository.postChannelHistory(token, videoSessionBody,new MainActivityRepository.GetVideoHistoryResponse() {
            @Override
            public void onResponse(ErrorModel mErrorResponse) {
                // Any response the repository hands back goes to the result field, even though it
                // is typed as ErrorModel; only a thrown failure reaches the message field.
                mHistoryResultModelMutableData.postValue(mErrorResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                mHistoryFailureMessageMutableData.postValue("Post failure : " + t.getLocalizedMessage());
            }
        });
    }

    public void getChannelById(String token, String channelId) {

        mMainActivityRepository.getChannelById(token, channelId,new MainActivityRepository.GetChannelRefreshResponse() {
            @Override
            public void onResponse(RefreshChannelModel mChannelResponse) {
                mChannelRefreshModelMutableData.postValue(mChannelResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                // The quoted host string is cut out of the failure text before observers see it;
                // only an occurrence that includes the surrounding double quotes is removed.
                String hostnameToRemove = "\"api.example\"";
                // When the throwable has no localized message, nothing is posted, so observers of
                // the refresh failure get no signal for that failure.
                if (t.getLocalizedMessage()!= null){
                    String message = t.getLocalizedMessage().replace(hostnameToRemove,"");
                    mChannelRefreshMessageMutableData.postValue(message);
                }


            }
        });
    }
    public void getStaticData(String token) {
        mMainActivityRepository.getStaticData(token,new MainActivityRepository.GetStaticDataResponse() {
            @Override
            public void onResponse(StaticModel mStaticData) {
                mStaticDataModelMutableData.postValue(mStaticData);
            }
            @Override
            public void onFailure(Throwable t) {
                mStaticDataResultMessageMutableData.postValue("Failed to get static data" + t.getLocalizedMessage());
            }
        });
    }


    public void getPackage(String token) {
        mMainActivityRepository.getPackage(token,new MainActivityRepository.GetPackageResponse() {
            @Override
            public void onResponse(PackageModel packageResponse) {
                mPackageResultMutableData.postValue(packageResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                mPackageResultMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    public void getConfig() {
        mMainActivityRepository.getConfig(new MainActivityRepository.GetConfigResponse() {
            @Override
            public void onResponse(ConfigModel configModelResponse) {
                mConfigResultModelMutableData.postValue(configModelResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                mConfigFailureMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }


    //=========== update ==========
    public  void getUpdate(String token){

        mMainActivityRepository.getUpdate(token,new MainActivityRepository.GetUpdateResponse() {
            @Override
            public void onResponse(AppModel appResponse) {
                mAppResultMutableData.postValue(appResponse);
            }
            @Override
            public void onFailure(Throwable t) {
                // String.valueOf turns a null message into the text "null" so Log.e receives a
                // string, while the posted value itself may still be null.
                Log.e("update",String.valueOf(t.getLocalizedMessage()));
                mAppFailureMessageMutableData.postValue(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Where an update is downloaded to and installed from: the app's own files, which no other app
     * can write to before the install.
     */
    static File updateApkFile(Context context) {
        return new File(context.getFilesDir(), "android_television.apk");
    }

    /**
     * Takes the APK URL and the version from the first entry of the update response, so that data
     * must hold at least one entry; the download then runs on a background task.
     */
    public void initiateUpdate(AppModel appModel){
        startAsyncUpdateApp(this,appModel.getData().get(0).getApk(),appModel.getData().get(0).getVersion());
    }

    public void startAsyncUpdateApp(MainActivityViewModel viewModel, String url, String detail){
        // A new task is built for every call, since an AsyncTask instance can be executed only
        // once; two calls start two downloads that write the same file.
        asyncTaskGetUpdate mAsyncTask = new asyncTaskGetUpdate(viewModel,url,detail);
        mAsyncTask.execute(10);

    }


    /**
     * Downloads the update APK into the app's files directory, publishing progress and, on
     * success, the update trigger. It holds the view model only through a weak reference, so a
     * running download does not keep a cleared view model in memory. Each callback fetches the
     * view model and returns quietly once it has been collected.
     */
    private static class asyncTaskGetUpdate extends AsyncTask<Integer, Integer, Boolean> {
        private final WeakReference<MainActivityViewModel> viewModelWeakReference;
        private final String url;
        private final String detail;

        asyncTaskGetUpdate(MainActivityViewModel viewModel, String url,String detail) {
            this.viewModelWeakReference = new WeakReference<>(viewModel);
            this.url = url;
            this.detail = detail;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivityViewModel viewModel = viewModelWeakReference.get();

            if (viewModel == null ) return;
            viewModel.mProgressVisibilityMutableData.postValue(true);

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            int count;
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            // Returning false here still leads to onPostExecute, which hides the progress only if
            // the view model still exists.
            if (viewModel == null) return  false;

            int counter = 0;
            int progress = 0;

            try {
                URL url =  new URL(this.url);
                // This connection is used only to read the content length; the bytes themselves
                // come through a second stream opened by url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                File apkFile = updateApkFile(viewModel.getApplication());
                // The copy runs only when external storage reports MEDIA_MOUNTED; in any other
                // state the loop is skipped and the task returns false.
                String state = Environment.getExternalStorageState();

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(apkFile);

                byte data[] = new byte[1024];
                // getContentLength returns -1 when the server sends no length. Integer division
                // truncates toward zero, so -1 and any file under 1024 bytes both become 0 and
                // take the unknown-length branch.
                int lengthOfFile = connection.getContentLength();
                lengthOfFile = lengthOfFile/1024;

                // Running byte count that starts at 1 and grows by 1024 for each chunk, whatever
                // the chunk's actual size.
                int total = 1;

                Double percentage;
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    while ((count = input.read(data)) != -1) {

                        output.write(data, 0, count);

                        if (lengthOfFile > 0) {
                            // total is in bytes and lengthOfFile in KiB, so total / lengthOfFile
                            // is about 1024 times the fraction done. Dividing by 1024.0 and
                            // multiplying by 100 turns that into a percentage. Example: a 2048 KiB
                            // file after 1024 chunks has total 1048577; integer division 1048577 /
                            // 2048 gives 512, and 512 / 1024.0 * 100 gives 50.0.
                            percentage = (total / (lengthOfFile)) / 1024.0 * 100;

                            // The bar shows at most 97 while bytes are still arriving and is never
                            // set to 100; onPostExecute signals completion instead.
                            if (percentage >= 100){
                                percentage = 97.0;
                            }

                            this.publishProgress((int) (double) percentage);
                            total+=1024;
                        }else{
                            // Unknown length: advance the progress by one every 1000 chunks
                            counter +=1;
                            // With 1024-byte reads each step stands for at most 1,024,000 bytes,
                            // and the value has no cap, so a large download of unknown length can
                            // pass 100.
                            if (counter == 1000){
                                progress +=1;
                                this.publishProgress(progress);
                                counter = 0;
                            }

                        }


                    }

                    // The file is flushed and closed before true is returned, so it is complete by
                    // the time the trigger is posted.
                    output.flush();
                    output.close();
                    input.close();
                    return true;
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
            // Reached on a malformed URL, on any I/O error, or when storage is not mounted;
            // onPostExecute then hides the progress without posting the trigger.
            return false;

        }
        @Override
        protected void onProgressUpdate(Integer ...values) {
            super.onProgressUpdate(values);
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null)return;
            // values[0] is the single value passed to each publishProgress call; the text adds a
            // percent sign, so 50 becomes "50 %".
            viewModel.mProgressBarMutableData.postValue(values[0]);

            String progressText = values[0] + " %";
            viewModel.mProgressTextMutableData.postValue(progressText);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            super.onPostExecute(aBoolean);
            MainActivityViewModel viewModel = viewModelWeakReference.get();
            if (viewModel == null)return;
            // Progress is hidden on success and on failure alike, while the trigger is posted only
            // when the whole file was written.
            viewModel.mProgressVisibilityMutableData.postValue(false);
            if (aBoolean) viewModel.mTriggerUpdate.postValue(true);


        }

    }



    /**
     * Each accessor returns its field typed as LiveData, so observers can read values but cannot
     * post them.
     */
    public LiveData<CategoryModel> listenCategoryChannelsResult() {
        return mCategoryModelMutableData;
    }
    public LiveData<String> getOnFailureResponseCategory() {
        return mCategoryResultMessageMutableData;
    }

    //======= splash =========
    public LiveData<SplashModel> getSplashResult() {
        return mSplashResultModelMutableData;
    }
    public LiveData<String> listenOnFailureSplashResponse() {
        return mSplashResultMessageMutableData;
    }
    //======= splash =========

    //======= history post =========
    public LiveData<ErrorModel> getHistoryPostResult() {
        return mHistoryResultModelMutableData;
    }
    public LiveData<String> listenFailureHistoryResponse() {
        return mHistoryFailureMessageMutableData;
    }
    //======= history post =========

    //======= channel refresh ==========

    public LiveData<StaticModel>listenStaticDataResult(){
        return  mStaticDataModelMutableData;
    }

    public LiveData<SplashModel>getWatermarkResult(){
        return  mWatermarkResultModelMutableData;
    }

    public LiveData<RefreshChannelModel> listenRefreshChannel() {
        return mChannelRefreshModelMutableData;
    }

    public LiveData<String>listenOnFailureChannelRefresh(){
        return  mChannelRefreshMessageMutableData;
    }

    //======= channel refresh =========

    ///======= packages============///
    public LiveData<PackageModel> listenPackageResult() {
        return mPackageResultMutableData;
    }

    public LiveData<String>listenFailurePackageResult(){
        return  mPackageResultMessageMutableData;
    }

    public LiveData<AppModel> listenUpdateResult() {
        return mAppResultMutableData;
    }
    public LiveData<String>listenFailureUpdateResult(){
        return  mAppFailureMessageMutableData;
    }

    ////====== progress bar ====

    public LiveData<Boolean> listenProgressVisibility() { return  mProgressVisibilityMutableData; }
    public LiveData<Integer> listenProgressBar() { return  mProgressBarMutableData; }

    public LiveData<String> listenProgressText() { return  mProgressTextMutableData; }

    public LiveData<Boolean> listenTriggerUpdate() { return  mTriggerUpdate; }

    //// ===== config =====///

    public LiveData<ConfigModel> listenConfigResult() {
        return mConfigResultModelMutableData;
    }
    public LiveData<String>listenFailureConfigResult(){
        return  mConfigFailureMessageMutableData;
    }

}
